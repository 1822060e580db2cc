/*
 * Holds the views of an action item: a root LinearLayout, an icon, an action row with its text, a
 * close image, and a footer row with its own text.
 */
package com.fentavio.storyly.videofeed.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

public final class ItemActionBinding implements ViewBinding {
    public final LinearLayout rootLayout;

    public final TextView actionText;

    public final AppCompatImageView closeImage;

    public final LinearLayout footerLayout;

    public final TextView footerText;


    public final LinearLayout actionLayout;

    public final ImageView iconImage;


    /**
     * Each argument is stored as given, with no null checks; textActionInfo becomes actionText and
     * textFooterInfo becomes footerText.
     */
    public ItemActionBinding(LinearLayout rootView, ImageView imageIcon,
                             LinearLayout layoutAction, TextView textActionInfo,
                             AppCompatImageView imageClose, LinearLayout layoutActionFooter,
                             TextView textFooterInfo) {
        this.rootLayout = rootView;
        this.iconImage = imageIcon;
        this.actionLayout = layoutAction;
        this.actionText = textActionInfo;
        this.closeImage = imageClose;
        this.footerLayout = layoutActionFooter;
        this.footerText = textFooterInfo;
    }

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }
}
