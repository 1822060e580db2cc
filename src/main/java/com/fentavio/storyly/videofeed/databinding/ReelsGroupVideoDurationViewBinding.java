/*
 * View binding of layout reels_group_video_duration_view (the long-video duration label shown
 * while the player's chrome is hidden), written as the build tools would generate it.
 */
package com.fentavio.storyly.videofeed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.fentavio.storyly.videofeed.R;

public final class ReelsGroupVideoDurationViewBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final TextView durationText;

    private ReelsGroupVideoDurationViewBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.durationText = rootView.findViewById(R.id.reels_duration_text);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ReelsGroupVideoDurationViewBinding inflate(LayoutInflater inflater) {
        return new ReelsGroupVideoDurationViewBinding(
            (FrameLayout) inflater.inflate(R.layout.reels_group_video_duration_view, null, false));
    }
}
