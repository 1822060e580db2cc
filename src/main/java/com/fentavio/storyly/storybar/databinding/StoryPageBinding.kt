/*
 * View binding of st_story_page.xml (the player's page) and st_story_header.xml (its header, inflated by the header's HeaderRebuildObserver),
 * written by hand as the build has no view binding generator.
 */
package com.fentavio.storyly.storybar.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fentavio.storyly.storybar.R

/**
 * Holds the page's holders and action button. rootView is the given parent, not a separate layout
 * root, because inflate attaches the layout directly into that parent.
 */
internal class StoryPageBinding(
    val rootView: ViewGroup,
    val stLayerHolder: FrameLayout,
    val stHeaderViewHolder: FrameLayout,
    val stFooterViewHolder: FrameLayout,
    val stCenterViewHolder: FrameLayout,
    val stActionButton: TextView
) {
    companion object {
        /**
         * The layout is inflated with attachToRoot true, so every view is looked up under parent.
         * Calling this twice on the same parent adds a second copy of the layout, and each lookup
         * then returns whichever copy findViewById reaches first.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): StoryPageBinding {
            inflater.inflate(R.layout.st_story_page, parent, true)
            return StoryPageBinding(
                parent,
                parent.findViewById(R.id.st_layer_holder),
                parent.findViewById(R.id.st_header_view_holder),
                parent.findViewById(R.id.st_footer_view_holder),
                parent.findViewById(R.id.st_center_view_holder),
                parent.findViewById(R.id.st_action_button)
            )
        }
    }
}

/**
 * Holds the header's views. Every field comes from a lookup under one detached root, which the
 * caller has to add to a container itself.
 */
internal class StoryHeaderBinding(
    val root: ViewGroup,
    val stHeaderPagerView: LinearLayout,
    val iconTitleContainer: LinearLayout,
    val iconImageView: FrameLayout,
    val titleView: TextView,
    val sponsoredLayout: LinearLayout,
    val sponsoredImage: ImageView,
    val sponsoredText: TextView,
    val playToggleButton: ImageView,
    val closeButton: ImageView,
    val shareButton: ImageView
) {
    companion object {
        /**
         * The layout is inflated with a null parent, so the root's layout_ attributes are not
         * turned into LayoutParams. The view that later receives root decides its size and
         * position.
         */
        fun inflate(inflater: LayoutInflater): StoryHeaderBinding {
            val root = inflater.inflate(R.layout.st_story_header, null, false) as ViewGroup
            return StoryHeaderBinding(
                root,
                root.findViewById(R.id.st_header_pager_view),
                root.findViewById(R.id.st_icon_title_container),
                root.findViewById(R.id.st_icon_image),
                root.findViewById(R.id.st_title),
                root.findViewById(R.id.st_sponsored_layout),
                root.findViewById(R.id.st_sponsored_image),
                root.findViewById(R.id.st_sponsored_text),
                root.findViewById(R.id.st_play_toggle_button),
                root.findViewById(R.id.st_close_button),
                root.findViewById(R.id.st_share_button)
            )
        }
    }
}

/**
 * Wraps only the dialog's root frame. No child lookups happen here.
 */
internal class StoryDialogBinding(val rootView: FrameLayout) {
    companion object {
        /**
         * The layout is inflated detached with a null parent, so the caller attaches rootView and
         * gives it LayoutParams.
         */
        fun inflate(inflater: LayoutInflater): StoryDialogBinding =
            StoryDialogBinding(inflater.inflate(R.layout.st_story_dialog, null, false) as FrameLayout)
    }
}
