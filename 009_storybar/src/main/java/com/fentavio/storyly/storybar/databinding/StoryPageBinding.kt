/*
 * View binding of st_story_page.xml (the player's page) and st_story_header.xml (its header),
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

internal class StoryPageBinding(
    val rootView: ViewGroup,
    val stLayerHolder: FrameLayout,
    val stHeaderViewHolder: FrameLayout,
    val stFooterViewHolder: FrameLayout,
    val stCenterViewHolder: FrameLayout,
    val header: StoryHeaderBinding,
    val stActionButton: TextView
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): StoryPageBinding {
            inflater.inflate(R.layout.st_story_page, parent, true)
            val headerHolder = parent.findViewById<FrameLayout>(R.id.st_header_view_holder)
            return StoryPageBinding(
                parent,
                parent.findViewById(R.id.st_layer_holder),
                headerHolder,
                parent.findViewById(R.id.st_footer_view_holder),
                parent.findViewById(R.id.st_center_view_holder),
                StoryHeaderBinding.bind(headerHolder),
                parent.findViewById(R.id.st_action_button)
            )
        }
    }
}

internal class StoryHeaderBinding(
    val rootView: ViewGroup,
    val stHeaderPagerView: LinearLayout,
    val iconImageView: ImageView,
    val titleView: TextView,
    val closeButton: TextView,
    val shareButton: TextView
) {
    companion object {
        fun bind(root: ViewGroup) = StoryHeaderBinding(
            root,
            root.findViewById(R.id.st_header_pager_view),
            root.findViewById(R.id.st_icon_image),
            root.findViewById(R.id.st_title),
            root.findViewById(R.id.st_close_button),
            root.findViewById(R.id.st_share_button)
        )
    }
}

internal class StoryDialogBinding(val rootView: FrameLayout) {
    companion object {
        fun inflate(inflater: LayoutInflater): StoryDialogBinding =
            StoryDialogBinding(inflater.inflate(R.layout.st_story_dialog, null, false) as FrameLayout)
    }
}
