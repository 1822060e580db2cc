package com.fentavio.storyly.storybar.databinding

import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView

/**
 * The views of one bar cell (layout st_list_energized_view_item).
 */
internal class StoryGroupViewBinding(
    val root: FrameLayout,
    val stBadgeHolder: FrameLayout,
    val stCoverHolder: RelativeLayout,
    val stCoverTitleHolder: LinearLayout,
    val stIconHolder: FrameLayout,
    val stPinIconHolder: FrameLayout,
    val stStorylyTitle: AppCompatTextView,
    val stThumbnailHolder: FrameLayout
)
