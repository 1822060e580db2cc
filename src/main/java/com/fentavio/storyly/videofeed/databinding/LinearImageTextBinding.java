/*
 * Holds a LinearLayout root together with an image and a label. imageCommentatorProfile is kept as
 * iconImage, textCommentatorProfile as labelText, and getRoot returns the layout.
 */
package com.fentavio.storyly.videofeed.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class LinearImageTextBinding implements ViewBinding {

    public final LinearLayout rootLayout;
    public final ImageView iconImage;

    public final TextView labelText;

    public LinearImageTextBinding(LinearLayout rootView, ImageView imageCommentatorProfile,
                                  TextView textCommentatorProfile) {
        this.rootLayout = rootView;
        this.iconImage = imageCommentatorProfile;
        this.labelText = textCommentatorProfile;
    }

    public final View getRoot() {
        return this.rootLayout;
    }
}
