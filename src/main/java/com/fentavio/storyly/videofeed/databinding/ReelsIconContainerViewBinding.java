/*
 * View binding of layout reels_icon_container_view (a cover's impression and like counts), written
 * as the build tools would generate it.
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
 * Holds the six views of one inflated reels_icon_container_view, each looked up once in the
 * constructor so callers read the fields instead of searching the tree again.
 */
public final class ReelsIconContainerViewBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LinearLayout rlsImpressionContainer;
    public final ImageView rlsImpressionIcon;
    public final TextView rlsImpressionCountText;
    public final LinearLayout rlsLikeContainer;
    public final ImageView rlsLikeIcon;
    public final TextView rlsLikeCountText;

    /**
     * The constructor searches only under rootView, and findViewById returns null for an id the
     * layout lacks, so a field can be null if the layout and these ids drift apart.
     */
    private ReelsIconContainerViewBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.rlsImpressionContainer = rootView.findViewById(R.id.rls_impression_container);
        this.rlsImpressionIcon = rootView.findViewById(R.id.rls_impression_icon);
        this.rlsImpressionCountText = rootView.findViewById(R.id.rls_impression_count_text);
        this.rlsLikeContainer = rootView.findViewById(R.id.rls_like_container);
        this.rlsLikeIcon = rootView.findViewById(R.id.rls_like_icon);
        this.rlsLikeCountText = rootView.findViewById(R.id.rls_like_count_text);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflating with parent but attachToParent false lets the parent build the root's LayoutParams
     * from its layout_ attributes, while the attaching is done separately below.
     */
    public static ReelsIconContainerViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.reels_icon_container_view, parent, false);
        // parent must be non-null when attachToParent is true, or addView throws a
        // NullPointerException; with false, parent may be null and the root stays unattached.
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast needs the layout's root element to be a LinearLayout, otherwise it throws
        // ClassCastException.
        return new ReelsIconContainerViewBinding((LinearLayout) root);
    }
}
