/*
 * Holds the header state for a story group and decides whether a story may be shared. Assigning a
 * group rebuilds the header view (HeaderRebuildObserver); assigning an index moves the header to
 * that story (HeaderIndexObserver). The header's close and share requests go to the tap and
 * long-press listeners; the visibility listener is only stored here for callers to read.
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
import com.fentavio.storyly.storybar.util.displayMetrics
import kotlin.math.max
import kotlin.math.roundToInt

internal class HeaderPresenter(
    val holder: ViewGroup,
    val config: StoryBarConfig,
    val localizationManager: LocalizationManager
) {
    val iconBorderDistance =
        holder.resources.getDimensionPixelSize(R.dimen.st_story_group_icon_distance_to_border)
    val iconBorderThickness =
        holder.resources.getDimensionPixelSize(R.dimen.st_story_group_icon_border_thickness)

    // 40dp converted to pixels, minus the border distance and thickness
    private val iconSize = max(
        (40f * displayMetrics.density).roundToInt().toFloat() - (iconBorderDistance + iconBorderThickness),
        0f
    ).toInt()

    /** The header of the current group, rebuilt by HeaderRebuildObserver. */
    lateinit var headerView: BaseHeaderHolder

    /** The avatar's corner radius in pixels: half the icon, a round avatar. */
    val avatarCornerRadius = iconSize / 2

    /**
     * Set the group first and the index after, because the index observer reads whichever group is current when it fires.
     */
    internal var storylyGroupItem: StoryGroupItem? by HeaderRebuildObserver(this)

    /**
     * A null index leaves the header as it is.
     */
    internal var storylyCurrentIndex: Int? by HeaderIndexObserver(this)

    var storyGroupTapListener: ClosedAction? = null
    var storyGroupLongPressListener: ShareDialogAction? = null
    var storyGroupListener: ((Boolean) -> Unit)? = null
    var storyGroupDismissListener: (() -> Unit)? = null
    var onPlayToggleClicked: (Boolean) -> Unit = {}

    fun onClosed() {
        storyGroupTapListener?.invoke()
    }

    fun onShareRequest() {
        storyGroupLongPressListener?.invoke()
    }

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
