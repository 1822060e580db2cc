/*
 * Enumerates the analytics events the video feed can report: group opens, swipes and closes,
 * per-item playback, interaction and commerce actions, and bar impressions. Each constant's type
 * string is simply its declared name.
 */
package com.fentavio.storyly.videofeed.analytics.event

import androidx.annotation.Keep

import com.fentavio.storyly.core.analytics.event.STREvent

@Keep
enum class VideoFeedEvent : STREvent {
    VideoFeedGroupOpened,
    VideoFeedGroupUserOpened,
    VideoFeedGroupDeepLinkOpened,
    VideoFeedGroupProgrammaticallyOpened,
    VideoFeedGroupCompleted,
    VideoFeedGroupPreviousSwiped,
    VideoFeedGroupNextSwiped,
    VideoFeedGroupClosed,
    VideoFeedItemImpression,
    VideoFeedItemViewed,
    VideoFeedItemCompleted,
    VideoFeedItemPreviousClicked,
    VideoFeedItemNextClicked,
    VideoFeedItemPaused,
    VideoFeedItemResumed,
    VideoFeedItemShared,
    VideoFeedItemLiked,
    VideoFeedItemCTAClicked,
    VideoFeedItemEmojiClicked,
    VideoFeedItemPollAnswered,
    VideoFeedItemQuizAnswered,
    VideoFeedItemImageQuizAnswered,
    VideoFeedItemCountdownReminderAdded,
    VideoFeedItemCountdownReminderRemoved,
    VideoFeedItemRated,
    VideoFeedItemProductTagExpanded,
    VideoFeedItemButtonActionClicked,
    VideoFeedItemImageButtonActionClicked,
    VideoFeedItemSwipeActionClicked,
    VideoFeedItemProductTagClicked,
    VideoFeedItemProductCardClicked,
    VideoFeedItemProductCatalogClicked,
    VideoFeedItemPromoCodeCopied,
    VideoFeedItemCommentSent,
    VideoFeedItemCommentInputOpened,
    VideoFeedItemCommentInputClosed,
    VideoFeedItemSeeked,
    VideoFeedBarImpression;

    override val type: String
        get() = name
}
