/*
 * Holds the header state for a story group and decides whether a story may be shared. The group
 * item and current index are observable: clearing the group also clears the index, and setting a
 * non-negative index pushes the current group and the computed icon size into storyGroupView. The
 * tap, long-press and visibility listeners are only stored here for callers to read.
 */
package com.fentavio.storyly.storybar.ui.presenter.header

import android.view.ViewGroup
import com.fentavio.storyly.coreinternal.config.widget.STRWidgetConfig
import com.fentavio.storyly.coreinternal.localization.LocalizationManager
import com.fentavio.storyly.storybar.R
import com.fentavio.storyly.storybar.config.StoryBarConfig
import com.fentavio.storyly.storybar.data.StoryGroupItem
import com.fentavio.storyly.storybar.data.StoryItem
import com.fentavio.storyly.storybar.ui.model.ShareType
import com.fentavio.storyly.storybar.ui.model.StoryType
import com.fentavio.storyly.storybar.ui.presenter.ClosedAction
import com.fentavio.storyly.storybar.ui.presenter.ShareDialogAction
import com.fentavio.storyly.storybar.ui.presenter.VisibilityChangeHandler
import com.fentavio.storyly.storybar.util.displayMetrics
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.properties.Delegates

internal class HeaderPresenter(
    val holder: ViewGroup,
    val config: StoryBarConfig,
    val localizationManager: LocalizationManager
) {
    private val iconBorderDistance =
        holder.resources.getDimensionPixelSize(R.dimen.st_story_group_icon_distance_to_border)
    private val iconBorderThickness =
        holder.resources.getDimensionPixelSize(R.dimen.st_story_group_icon_border_thickness)

    // 40dp converted to pixels, minus the border distance and thickness
    private val iconSize = max(
        (40f * displayMetrics.density).roundToInt().toFloat() - (iconBorderDistance + iconBorderThickness),
        0f
    ).toInt()

    var storyGroupView: BaseHeaderHolder? = null

    /**
     * Assigning a group does not redraw the view by itself, so set the group first and the index
     * after, because the index observer reads whichever group is current when it fires.
     */
    internal var storylyGroupItem: StoryGroupItem? by Delegates.observable<StoryGroupItem?>(null) { _, _, newValue ->
        if (newValue == null) storylyCurrentIndex = null
    }

    /**
     * Null or negative indices skip the update, so clearing the group never redraws.
     */
    internal var storylyCurrentIndex: Int? by Delegates.observable<Int?>(null) { _, _, newValue ->
        if (newValue != null && newValue >= 0) {
            storyGroupView?.update(storylyGroupItem, iconSize, localizationManager)
        }
    }

    var storyGroupTapListener: ClosedAction? = null
    var storyGroupLongPressListener: ShareDialogAction? = null
    var storyGroupListener: VisibilityChangeHandler? = null

    companion object {
        /**
         * Returns false for a null story or a null or Disabled share type, and true for Link
         * sharing. For other share types it returns false for LongVideo and Live stories, and
         * false for Video when facebookAppID is null; every remaining case returns true. The app
         * id check needs config to be an STRWidgetConfig.
         */
        internal fun canShare(headerPresenter: HeaderPresenter, storyItem: StoryItem?): Boolean {
            // If share is disabled, then disable for both facebook and native share
            if (storyItem?.shareType == ShareType.Disabled || storyItem?.shareType == null || storyItem == null) {
                return false
            }
            // If share is link, then enable for both facebook and native share.
            // Long videos and live streams can't be shared; videos need a Facebook app id.
            if (storyItem.shareType != ShareType.Link &&
                listOf(
                    StoryType.Video,
                    StoryType.LongVideo,
                    StoryType.Live
                ).contains(storyItem.storyType) &&
                (listOf(
                    StoryType.LongVideo,
                    StoryType.Live
                ).contains(storyItem.storyType) ||
                    (headerPresenter.config as STRWidgetConfig).placement.share.facebookAppID == null)
            ) {
                return false
            }

            return true
        }

    }
}
