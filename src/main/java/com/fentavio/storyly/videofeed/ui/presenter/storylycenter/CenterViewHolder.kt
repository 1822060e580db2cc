/*
 * The page's centre slot. Only a long video uses it (the compiled when over FeedType in
 * FeedTypeSwitchMap has just the LongVideo branch): the slot shows for a long-video item and hides
 * for every other type.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylycenter

import android.view.View
import android.widget.FrameLayout
import com.fentavio.storyly.coreinternal.localization.LocalizationManager
import com.fentavio.storyly.videofeed.data.StorylyItem
import com.fentavio.storyly.videofeed.ui.model.FeedType

internal class CenterViewHolder(
    private val rootView: FrameLayout,
    private val localizationManager: LocalizationManager
) {
    var storylyItem: StorylyItem? = null
        set(value) {
            field = value
            rootView.visibility = when (value?.type) {
                FeedType.LongVideo -> View.VISIBLE
                else -> View.GONE
            }
        }
}
