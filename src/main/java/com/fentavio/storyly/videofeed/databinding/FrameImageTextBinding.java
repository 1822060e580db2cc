/*
 * Keeps a FrameLayout root with an ImageView and a TextView; imageBadge is held as iconImage and
 * textLabelBadge as labelText.
 */
package com.fentavio.storyly.videofeed.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class FrameImageTextBinding implements ViewBinding {
    public final FrameLayout rootFrame;

    public final ImageView iconImage;

    public final TextView labelText;

    public FrameImageTextBinding(FrameLayout rootView, ImageView imageBadge, TextView textLabelBadge) {
        this.rootFrame = rootView;
        this.iconImage = imageBadge;
        this.labelText = textLabelBadge;
    }

    @Override
    public final View getRoot() {
        return this.rootFrame;
    }
}
