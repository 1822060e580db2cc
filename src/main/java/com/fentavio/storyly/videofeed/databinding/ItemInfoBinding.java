/*
 * Holds the views of an info item split into a header and a body, each with its own layout, text
 * and icon, under a root LinearLayout that getRoot returns.
 */
package com.fentavio.storyly.videofeed.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ItemInfoBinding implements ViewBinding {
    public final LinearLayout rootLayout;


    public final LinearLayout headerLayout;

    public final TextView headerText;

    public final ImageView headerIcon;


    public final LinearLayout bodyLayout;

    public final TextView bodyText;

    public final ImageView bodyIcon;

    /**
     * The arguments run header layout, text and icon, then body layout, text and icon, and are
     * stored in that order without any null checks.
     */
    public ItemInfoBinding(LinearLayout rootView, LinearLayout layoutInfoHeader,
                           TextView textInfoHeaderText, ImageView imageInfoHeaderIcon,
                           LinearLayout layoutInfoBody, TextView textInfoBody,
                           ImageView imageInfoBodyIcon) {
        this.rootLayout = rootView;
        this.headerLayout = layoutInfoHeader;
        this.headerText = textInfoHeaderText;
        this.headerIcon = imageInfoHeaderIcon;
        this.bodyLayout = layoutInfoBody;
        this.bodyText = textInfoBody;
        this.bodyIcon = imageInfoBodyIcon;
    }

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }
}
