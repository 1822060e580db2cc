/*
 * When an animation ends, this resets the reaction handler's sending state and reports the typed
 * comment as a CommentSent reaction. The handler's animator set, send button and isSending flag
 * are shared state: this class clears them here. It then hands a resume handler to onUserReaction.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.animation.Animator
import com.fentavio.storyly.videofeed.analytics.AnalyticsEvent2
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class StorylyLayerAnimationListener(
    private val userReactionHandler: UserReactionHandler
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        // Listeners are removed before the set is dropped, so the finished set keeps no reference
        // to this listener.
        userReactionHandler.animatorSet?.removeAllListeners()
        userReactionHandler.animatorSet = null
        // The button is re-enabled and isSending cleared before reporting, so the user can send
        // again even if the report fails.
        userReactionHandler.sendButton.isEnabled = true
        userReactionHandler.isSending = false

        // Single-line comment text: trimmed, line breaks replaced by spaces
        val comment = userReactionHandler.commentEditText.text.toString().trim().replace(
            oldValue = "\n",
            newValue = " "
        )

        // The same cleaned string goes into the feed component and the "activity" JSON field. For
        // example, "  hi\nthere " becomes "hi there".
        userReactionHandler.onUserReaction(
            AnalyticsEvent2.CommentSent,
            userReactionHandler.storylyLayerItem,
            userReactionHandler.storylyLayerItem.storylyLayer.toFeedComponentWithResponse(
                userReactionHandler.storylyLayerItem, comment
            ),
            buildJsonObject {
                put("activity", comment)
            },
            LayerResumeHandler(userReactionHandler)
        )
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
