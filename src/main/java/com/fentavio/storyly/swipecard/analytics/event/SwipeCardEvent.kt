/*
 * Lists the swipe card event kinds exposed as STREvent values, each identified by its constant
 * name.
 */
package com.fentavio.storyly.swipecard.analytics.event

import androidx.annotation.Keep
import com.fentavio.storyly.core.analytics.event.STREvent

@Keep
enum class SwipeCardEvent : STREvent {
    /**
     * Triggered when the swipe card is viewed.
     */
    SwipeCardViewed,

    /**
     * Triggered when a card is viewed.
     */
    CardViewed,

    /**
     * Triggered when a card is clicked.
     */
    CardClicked,

    /**
     * Triggered when a more detail action is clicked for card.
     */
    CardActionClicked,

    /**
     * Triggered when all cards in card stack is displayed.
     */
    CardStackCompleted,

    /**
     * Triggered when a card is swiped for interested action.
     */
    CardSwipedInterested,

    /**
     * Triggered when a card is swiped for ignore action.
     */
    CardSwipedIgnored;

    /**
     * The type string is the constant name, for example CardSwipedIgnored. Renaming a constant
     * therefore changes the reported type, so it must stay in step with anything matching on it.
     */
    override val type: String
        get() = name
}
