/*
 * The video feed's analytics events, each sent as its name and reported to the host as the public
 * VideoFeedEvents it stands for (none for the ones kept internal, such as OnScreen or ParseFailed).
 */
package com.fentavio.storyly.videofeed.analytics

import androidx.annotation.Keep
import com.fentavio.storyly.coreinternal.analytics.AnalyticsEvent
import com.fentavio.storyly.videofeed.analytics.event.VideoFeedEvent

internal enum class AnalyticsEvent2(@field:Keep val events: List<VideoFeedEvent>?) : AnalyticsEvent {
    /**
     * Each of the three opening constants sends the shared VideoFeedGroupOpened first and then the
     * event for how the group was opened, so VideoFeedGroupOpened appears for every open.
     * PreviewSessionStartEvents lists exactly these three.
     */
    Selected(listOf(VideoFeedEvent.VideoFeedGroupOpened, VideoFeedEvent.VideoFeedGroupUserOpened)),
    DeepLinkOpened(listOf(VideoFeedEvent.VideoFeedGroupOpened, VideoFeedEvent.VideoFeedGroupDeepLinkOpened)),
    ProgrammaticallySelected(listOf(VideoFeedEvent.VideoFeedGroupOpened, VideoFeedEvent.VideoFeedGroupProgrammaticallyOpened)),
    Complete(listOf(VideoFeedEvent.VideoFeedGroupCompleted)),
    /**
     * Closed and Dismissed both map to VideoFeedGroupClosed, so the public event does not show
     * which one happened. Both also end a preview session through PreviewSessionEndEvents.
     */
    Closed(listOf(VideoFeedEvent.VideoFeedGroupClosed)),
    Dismissed(listOf(VideoFeedEvent.VideoFeedGroupClosed)),
    Impression(listOf(VideoFeedEvent.VideoFeedItemImpression)),
    Viewed(listOf(VideoFeedEvent.VideoFeedItemViewed)),
    Paused(listOf(VideoFeedEvent.VideoFeedItemPaused)),
    Resumed(listOf(VideoFeedEvent.VideoFeedItemResumed)),
    LinkShared(listOf(VideoFeedEvent.VideoFeedItemShared)),
    Liked(listOf(VideoFeedEvent.VideoFeedItemLiked)),
    ActionClicked(listOf(VideoFeedEvent.VideoFeedItemCTAClicked)),
    ButtonActionClicked(listOf(VideoFeedEvent.VideoFeedItemButtonActionClicked)),
    ImageButtonActionClicked(listOf(VideoFeedEvent.VideoFeedItemImageButtonActionClicked)),
    ProductCatalogClicked(listOf(VideoFeedEvent.VideoFeedItemProductCatalogClicked)),
    CommentSent(listOf(VideoFeedEvent.VideoFeedItemCommentSent)),
    Seeked(listOf(VideoFeedEvent.VideoFeedItemSeeked)),
    BarViewed(listOf(VideoFeedEvent.VideoFeedBarImpression)),
    /**
     * OnScreen, LoadCompleted and ParseFailed carry null rather than an empty list, so any code
     * reading events has to handle null before it iterates.
     */
    OnScreen(null),
    LoadCompleted(null),
    ParseFailed(null),
    /**
     * From here on, each constant again maps to exactly one public event of the same meaning.
     */
    EmojiClicked(listOf(VideoFeedEvent.VideoFeedItemEmojiClicked)),
    PollAnswered(listOf(VideoFeedEvent.VideoFeedItemPollAnswered)),
    QuizAnswered(listOf(VideoFeedEvent.VideoFeedItemQuizAnswered)),
    ImageQuizAnswered(listOf(VideoFeedEvent.VideoFeedItemImageQuizAnswered)),
    Rated(listOf(VideoFeedEvent.VideoFeedItemRated)),
    CountdownReminderAdded(listOf(VideoFeedEvent.VideoFeedItemCountdownReminderAdded)),
    CountdownReminderRemoved(listOf(VideoFeedEvent.VideoFeedItemCountdownReminderRemoved)),
    PromoCodeCopied(listOf(VideoFeedEvent.VideoFeedItemPromoCodeCopied)),
    SwipeActionClicked(listOf(VideoFeedEvent.VideoFeedItemSwipeActionClicked)),
    CommentInputOpened(listOf(VideoFeedEvent.VideoFeedItemCommentInputOpened)),
    CommentInputClosed(listOf(VideoFeedEvent.VideoFeedItemCommentInputClosed)),
}
