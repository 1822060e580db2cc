/*
 * Holds the views of a story overlay under a root FrameLayout: an info layout with its title, two
 * icons, and an action layout with its text.
 */
package com.fentavio.storyly.videofeed.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class StoryOverlayBinding implements ViewBinding {
    public final FrameLayout rootFrame;

    public final ImageView rightIcon;

    public final LinearLayout actionLayout;

    public final TextView actionText;

    public final LinearLayout infoLayout;


    public final TextView titleText;


    public final ImageView leftIcon;

    /**
     * layoutStoryOverlayHost becomes infoLayout and textStoryOverlayHeader becomes titleText; the
     * first icon argument goes to leftIcon and the second to rightIcon, so passing them in the
     * other order swaps the sides.
     */
    public StoryOverlayBinding(FrameLayout rootView, LinearLayout layoutStoryOverlayHost,
                               TextView textStoryOverlayHeader, ImageView imageIcon,
                               ImageView imageIcon2, LinearLayout layoutAction,
                               TextView textAction) {
        this.rootFrame = rootView;
        this.infoLayout = layoutStoryOverlayHost;
        this.titleText = textStoryOverlayHeader;
        this.leftIcon = imageIcon;
        this.rightIcon = imageIcon2;
        this.actionLayout = layoutAction;
        this.actionText = textAction;
    }

    @Override
    public final View getRoot() {
        return this.rootFrame;
    }
}
