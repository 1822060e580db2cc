/*
 * Listens to a transition and re-attaches the owner's texture view through VideoCoverView once the
 * transition ends.
 */
package com.fentavio.storyly.storybar.ui.list

import androidx.transition.Transition

// Notifies the owning cover view when a transition ends.
internal class VideoTransitionListener(
    private val owner: VideoCoverView,
) : Transition.TransitionListener {
    override fun onTransitionEnd(transition: Transition) {
        // Re-attaching happens only at the end; a cancelled transition does nothing, so it leaves
        // the texture view as it is.
        VideoCoverView.reattachTextureView(owner)
    }

    // The remaining callbacks are not used.
    override fun onTransitionCancel(transition: Transition) = Unit

    override fun onTransitionPause(transition: Transition) = Unit

    override fun onTransitionResume(transition: Transition) = Unit

    override fun onTransitionStart(transition: Transition) = Unit
}
