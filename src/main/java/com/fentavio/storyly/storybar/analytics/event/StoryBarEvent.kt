/*
 * Defines the public story bar events, each reporting its constant name as its type, so renaming a
 * constant changes the type string hosts receive.
 */
package com.fentavio.storyly.storybar.analytics.event

import androidx.annotation.Keep
import com.fentavio.storyly.core.analytics.event.STREvent

/**
 * Story bar events the host app receives through onEvent.
 */
@Keep
enum class StoryBarEvent : STREvent {
    StoryGroupOpened,
    StoryGroupCompleted,
    StoryGroupClosed,
    StoryViewed,
    StoryCompleted,
    StoryCTAClicked,
    StoryBarViewed,
    /**
     * StoryShown and StoryDismissed appear in no StoryBarAnalyticsEvent list.
     */
    StoryShown,
    StoryDismissed,
    StoryEmojiClicked,
    StoryPollAnswered,
    StoryQuizAnswered,
    StoryImageQuizAnswered,
    StoryCountdownReminderAdded,
    StoryCountdownReminderRemoved,
    StoryRated,
    StoryButtonActionClicked,
    StoryImageButtonActionClicked,
    StorySwipeActionClicked,
    StoryLinkClicked,
    StoryPromoCodeCopied,
    StoryCommentSent;

    override val type: String
        get() = name
}
