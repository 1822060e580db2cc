/*
 * Fades a footer layout in and out with 400 ms alpha animations; each call cancels the running
 * animation first, so the later of show or hide wins.
 */
package com.fentavio.storyly.storybar.ui.presenter.footer

import android.view.View
import android.view.ViewGroup

internal abstract class FadingLayoutPresenter(
    val layout: ViewGroup
) {
    var visibilityState: Int = VISIBILITY_STATE_FULL
    var timestamp: Long? = null

    companion object {
        private const val VISIBILITY_STATE_ANIMATING = 1
        private const val VISIBILITY_STATE_FULL = 2
    }

    open fun show() {
        layout.animate().cancel()

        layout.animate()
            .alpha(1f)
            .setDuration(400)
            .withStartAction {
                layout.visibility = View.VISIBLE
                visibilityState = VISIBILITY_STATE_FULL
            }
    }

    fun hide() {
        layout.animate().cancel()

        layout.animate()
            .alpha(0f)
            .setDuration(400)
            .withStartAction {
                visibilityState = VISIBILITY_STATE_ANIMATING
            }
            .withEndAction {
                // Runs only when the fade-out ends normally, so a show that cancels the fade keeps
                // the view in layout.
                layout.visibility = View.GONE
            }
    }
}
