/*
 * Constants without a list, such as Dismissed or ParseFailed, default to null and reach the host
 * as no public event. Every constant given a list maps to exactly one StoryBarEvent. The constant
 * name is sent as event_type in the request payload, so renaming one changes what analytics
 * receives.
 */
package com.fentavio.storyly.storybar.analytics

import com.fentavio.storyly.coreinternal.analytics.AnalyticsEvent
import com.fentavio.storyly.storybar.analytics.event.StoryBarEvent

/**
 * Internal story bar analytics events, with the public events each one is reported as.
 * StoryBarWidget.onEvent relies on the ordinals: 0 group opened, 10 story viewed, 17 story CTA
 * clicked, 40 bar viewed; keep new constants after BarViewed.
 */
internal enum class StoryBarAnalyticsEvent(val events: List<StoryBarEvent>? = null) : AnalyticsEvent {
    /**
     * Ordinals follow position, so inserting a constant above StoryViewed would move it from 10 to
     * 11 and break the onEvent mapping.
     */
    StoryGroupOpened(listOf(StoryBarEvent.StoryGroupOpened)),
    StoryGroupUserOpened,
    DeepLinkOpened,
    ProgrammaticallySelected,
    GroupComplete(listOf(StoryBarEvent.StoryGroupCompleted)),
    LastGroupCompleted,
    StoryGroupPreviousSwiped,
    StoryGroupNextSwiped,
    Closed(listOf(StoryBarEvent.StoryGroupClosed)),
    Dismissed,
    /**
     * Ordinal 10.
     */
    StoryViewed(listOf(StoryBarEvent.StoryViewed)),
    Complete(listOf(StoryBarEvent.StoryCompleted)),
    StoryPreviousClicked,
    StoryNextClicked,
    StoryPaused,
    StoryResumed,
    StoryShared,
    /**
     * Ordinal 17.
     */
    StoryCTAClicked(listOf(StoryBarEvent.StoryCTAClicked)),
    EmojiClicked(listOf(StoryBarEvent.StoryEmojiClicked)),
    PollAnswered(listOf(StoryBarEvent.StoryPollAnswered)),
    QuizAnswered(listOf(StoryBarEvent.StoryQuizAnswered)),
    ImageQuizAnswered(listOf(StoryBarEvent.StoryImageQuizAnswered)),
    CountdownReminderAdded(listOf(StoryBarEvent.StoryCountdownReminderAdded)),
    CountdownReminderRemoved(listOf(StoryBarEvent.StoryCountdownReminderRemoved)),
    Rated(listOf(StoryBarEvent.StoryRated)),
    ProductTagExpanded,
    ButtonActionClicked(listOf(StoryBarEvent.StoryButtonActionClicked)),
    ImageButtonActionClicked(listOf(StoryBarEvent.StoryImageButtonActionClicked)),
    SwipeActionClicked(listOf(StoryBarEvent.StorySwipeActionClicked)),
    ProductTagClicked,
    ProductCardClicked,
    ProductCatalogClicked,
    PromoCodeCopied(listOf(StoryBarEvent.StoryPromoCodeCopied)),
    CommentSent(listOf(StoryBarEvent.StoryCommentSent)),
    CommentInputOpened,
    CommentInputClosed,
    Seeked,
    LinkClicked(listOf(StoryBarEvent.StoryLinkClicked)),
    /**
     * ParseFailed and StoryImpression stay internal: neither has a public event.
     */
    ParseFailed,
    StoryImpression,
    /**
     * Ordinal 40, and the only event whose request requires visibility.
     */
    BarViewed(listOf(StoryBarEvent.StoryBarViewed));
}
