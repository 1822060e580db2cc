/*
 * View binding of layout reels_story_group_view_item (one page of the full-screen feed: the layer
 * slot, the loading view and the holders of the header, centre, footer, sidebar, play icon and
 * duration label), written as the build tools would generate it.
 */
package com.fentavio.storyly.videofeed.databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.fentavio.storyly.videofeed.R;

/**
 * Holds the root and the eight slot frames of one full-screen feed page, each found once so a page
 * reaches its parts without searching again.
 */
public final class ReelsStoryGroupViewItemBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final FrameLayout stStorylyLayerView;
    public final FrameLayout stLoadingLayout;
    public final FrameLayout stHeaderViewHolder;
    public final FrameLayout stCenterViewHolder;
    public final FrameLayout stFooterViewHolder;
    public final FrameLayout reelsSidebarViewHolder;
    public final FrameLayout reelsVideoDurationViewHolder;
    public final FrameLayout reelsVideoPlayViewHolder;

    /**
     * All eight lookups run under rootView only; an id missing from the layout leaves that field
     * null instead of failing here.
     */
    private ReelsStoryGroupViewItemBinding(RelativeLayout rootView) {
        this.rootView = rootView;
        this.stStorylyLayerView = rootView.findViewById(R.id.st_storyly_layer_view);
        this.stLoadingLayout = rootView.findViewById(R.id.st_loading_layout);
        this.stHeaderViewHolder = rootView.findViewById(R.id.st_header_view_holder);
        this.stCenterViewHolder = rootView.findViewById(R.id.st_center_view_holder);
        this.stFooterViewHolder = rootView.findViewById(R.id.st_footer_view_holder);
        this.reelsSidebarViewHolder = rootView.findViewById(R.id.reels_sidebar_view_holder);
        this.reelsVideoDurationViewHolder = rootView.findViewById(R.id.reels_video_duration_view_holder);
        this.reelsVideoPlayViewHolder = rootView.findViewById(R.id.reels_video_play_view_holder);
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflating with a null parent gives the root no LayoutParams from its layout_ attributes, and
     * the root element must be a RelativeLayout or the cast throws ClassCastException.
     */
    public static ReelsStoryGroupViewItemBinding inflate(LayoutInflater inflater) {
        return new ReelsStoryGroupViewItemBinding(
            (RelativeLayout) inflater.inflate(R.layout.reels_story_group_view_item, null, false));
    }
}
