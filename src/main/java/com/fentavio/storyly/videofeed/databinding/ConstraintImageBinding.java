/*
 * Holds a ConstraintLayout root and two of the image views inside it, and returns the layout from
 * getRoot.
 */
package com.fentavio.storyly.videofeed.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ConstraintImageBinding implements ViewBinding {

    public final ConstraintLayout rootLayout;

    public final ImageView firstImage;

    public final ImageView secondImage;

    // The third image view is accepted but not kept
    public ConstraintImageBinding(ConstraintLayout constraintLayout, ImageView imageCoreLayout,
                                  ImageView imageView10, ImageView imagePausedIcon) {
        this.rootLayout = constraintLayout;
        this.firstImage = imageCoreLayout;
        // secondImage takes the fourth argument, imagePausedIcon, while firstImage takes
        // imageCoreLayout.
        this.secondImage = imagePausedIcon;
    }

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }
}
