/*
 * Holds direct references to the views of a feed item layout: a title, a relative layout and two
 * linear layouts, under a root FrameLayout that getRoot returns.
 */
package com.fentavio.storyly.videofeed.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class FeedItemBinding implements ViewBinding {
    public final FrameLayout rootLayout;

    public final TextView titleText;

    public final RelativeLayout relativeLayout;

    public final LinearLayout topLinearLayout;

    public final LinearLayout bottomLinearLayout;

    /**
     * The arguments come in a different order from the fields: layoutTopHost goes to
     * topLinearLayout and layoutTopHolder goes to bottomLinearLayout.
     */
    public FeedItemBinding(FrameLayout rootView, RelativeLayout layoutRelative, LinearLayout layoutTopHost, LinearLayout layoutTopHolder, TextView textTitle) {
        this.rootLayout = rootView;
        this.relativeLayout = layoutRelative;
        this.topLinearLayout = layoutTopHost;
        this.bottomLinearLayout = layoutTopHolder;
        this.titleText = textTitle;
    }

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }
}
