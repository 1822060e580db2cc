/*
 * Detaches the widget's tutorial view when the animation ends; the as? cast makes this do nothing
 * when no ViewGroup parent remains.
 */
package com.fentavio.storyly.videofeed.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.ViewGroup

internal class RemoveViewOnEndListener(
    private val host: VideoFeedWidget
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        (host.reelsTutorialView.parent as? ViewGroup)?.removeView(host.reelsTutorialView)
    }
}
