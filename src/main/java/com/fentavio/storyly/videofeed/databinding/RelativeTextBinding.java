/*
 * Holds a RelativeLayout root with a title TextView and a subtitle TextView. textCommentatorTitle
 * becomes titleText, textCommentatorDescription becomes subtitleText, and getRoot returns the
 * layout.
 */
package com.fentavio.storyly.videofeed.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class RelativeTextBinding implements ViewBinding {
    public final RelativeLayout rootLayout;

    public final TextView titleText;

    public final TextView subtitleText;

    public RelativeTextBinding(RelativeLayout layoutCommentatorRoot,
                               TextView textCommentatorTitle, TextView textCommentatorDescription) {
        this.rootLayout = layoutCommentatorRoot;
        this.titleText = textCommentatorTitle;
        this.subtitleText = textCommentatorDescription;
    }

    @Override
    public final View getRoot() {
        return this.rootLayout;
    }
}
