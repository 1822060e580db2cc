/*
 * View binding of layout reels_sidebar_view (the player's like and share buttons with their
 * counts), written as the build tools would generate it.
 */
package com.fentavio.storyly.videofeed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.fentavio.storyly.videofeed.R;

/**
 * Holds the like and share views of one inflated reels_sidebar_view, found once under the root.
 */
public final class ReelsSidebarViewBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LinearLayout rlsMainLikeContainer;
    public final ImageView rlsMainLikeIcon;
    /**
     * The layout carries a plain and a filled like icon as separate views, and both are exposed so
     * callers can switch between them.
     */
    public final ImageView rlsMainLikeIconFilled;
    public final TextView rlsMainLikeCountText;
    public final LinearLayout rlsMainShareContainer;
    public final TextView rlsMainShareCountText;

    /**
     * Each lookup returns null for an id absent from the layout, so these public fields are only
     * as complete as the layout.
     */
    private ReelsSidebarViewBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.rlsMainLikeContainer = rootView.findViewById(R.id.rls_main_like_container);
        this.rlsMainLikeIcon = rootView.findViewById(R.id.rls_main_like_icon);
        this.rlsMainLikeIconFilled = rootView.findViewById(R.id.rls_main_like_icon_filled);
        this.rlsMainLikeCountText = rootView.findViewById(R.id.rls_main_like_count_text);
        this.rlsMainShareContainer = rootView.findViewById(R.id.rls_main_share_container);
        this.rlsMainShareCountText = rootView.findViewById(R.id.rls_main_share_count_text);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without attaching so the parent only supplies LayoutParams, then adds the root
     * itself when asked; attachToParent true requires a non-null parent.
     */
    public static ReelsSidebarViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.reels_sidebar_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Throws ClassCastException unless the layout's root is a LinearLayout.
        return new ReelsSidebarViewBinding((LinearLayout) root);
    }
}
