/*
 * When the comment-send animation finishes, it clears the animator, re-enables sending and reports
 * the typed comment as a reaction. It also passes along a listener that marks the layer visible.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.animation.Animator
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsEvent
import com.fentavio.storyly.storybar.ui.model.StoryCommentComponent
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class CommentSendAnimatorListener(private val owner: LayerController) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
        // no-op
    }

    override fun onAnimationEnd(animation: Animator) {
        // Listeners are removed before the reference is dropped, so this callback cannot fire
        // again for the same animator.
        owner.commentAnimator?.removeAllListeners()
        owner.commentAnimator = null
        owner.sendButton.isEnabled = true
        owner.isCommentSending = false
        // Surrounding whitespace is trimmed and line breaks become spaces; for example, "
        // hi\nthere " becomes "hi there".
        val comment = owner.commentInput.text.toString().trim().replace("\n", " ")
        owner.onUserReaction(
            StoryBarAnalyticsEvent.CommentSent,
            owner.storylyLayerItem,
            StoryCommentComponent(owner.storylyLayerItem.layerId, comment, owner.storylyLayerItem.customPayload),
            buildJsonObject {
                put("activity", comment)
            },
            LayerVisibilityListener(owner),
        )
    }

    override fun onAnimationCancel(animation: Animator) {
        // no-op
    }

    override fun onAnimationStart(animation: Animator) {
        // no-op
    }
}
