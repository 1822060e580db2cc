/*
 * Fades the attached tutorial view out over 200 ms, then removes it.
 */
package com.fentavio.storyly.videofeed.ui

internal class FadeOutViewAction(
    private val host: VideoFeedWidget
) : Function0<Unit> {
    override fun invoke() {
        if (host.reelsTutorialView.parent != null) {
            // The view's animator set is cancelled and cleared of listeners first, so none of its
            // callbacks run during the fade.
            host.reelsTutorialView.animatorSet.cancel()
            host.reelsTutorialView.animatorSet.removeAllListeners()
            host.reelsTutorialView.animate().alpha(0f).setDuration(200).setListener(RemoveViewOnEndListener(host))
        }
    }
}
