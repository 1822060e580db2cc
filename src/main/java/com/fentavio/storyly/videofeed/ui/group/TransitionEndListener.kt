/*
 * When a transition ends, re-adds the container's texture view; start, cancel, pause and resume do
 * nothing.
 */
package com.fentavio.storyly.videofeed.ui.group

import androidx.transition.Transition

internal class TransitionEndListener(private val v: VideoFrameLayout) : Transition.TransitionListener {
    override fun onTransitionStart(transition: Transition) {}

    override fun onTransitionEnd(transition: Transition) {
        // A cancelled transition does not reset the view.
        VideoFrameLayout.resetTextureView(v)
    }

    override fun onTransitionCancel(transition: Transition) {}

    override fun onTransitionPause(transition: Transition) {}

    override fun onTransitionResume(transition: Transition) {}
}
