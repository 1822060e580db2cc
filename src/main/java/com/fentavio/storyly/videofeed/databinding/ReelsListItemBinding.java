/*
 * View binding of layout reels_list_item (a feed cover card), written as the build tools would
 * generate it: the root and the views the card fills.
 */
package com.fentavio.storyly.videofeed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.fentavio.storyly.videofeed.R;

/**
 * Holds the root card and the holders and title of one inflated reels_list_item, each found once
 * so binding a card does not search its tree again.
 */
public final class ReelsListItemBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final FrameLayout stIconHolder;
    public final FrameLayout stBadgeHolder;
    public final TextView stStorylyTitle;
    public final FrameLayout reelsTypeIndicatorHolder;
    public final FrameLayout reelsIconContainerHolder;

    /**
     * Any id missing from the layout leaves its field null, because findViewById returns null
     * rather than throwing.
     */
    private ReelsListItemBinding(RelativeLayout rootView) {
        this.rootView = rootView;
        this.stIconHolder = rootView.findViewById(R.id.st_icon_holder);
        this.stBadgeHolder = rootView.findViewById(R.id.st_badge_holder);
        this.stStorylyTitle = rootView.findViewById(R.id.st_storyly_title);
        this.reelsTypeIndicatorHolder = rootView.findViewById(R.id.reels_type_indicator_holder);
        this.reelsIconContainerHolder = rootView.findViewById(R.id.reels_icon_container_holder);
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with no parent and no attaching, so the root gets no LayoutParams from its layout_
     * attributes until the view is added somewhere.
     */
    public static ReelsListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent, when given, is used only to build the root's LayoutParams, and attaching happens
     * in the step below.
     */
    public static ReelsListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.reels_list_item, parent, false);
        // A true attachToParent with a null parent throws a NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        // The layout's root element must be a RelativeLayout, or this cast throws
        // ClassCastException.
        return new ReelsListItemBinding((RelativeLayout) root);
    }
}
