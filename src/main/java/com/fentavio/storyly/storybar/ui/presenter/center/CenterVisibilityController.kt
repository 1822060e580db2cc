/*
 * Fades a center view in and out on the main thread. Calling show fades in over 400 ms, then posts
 * a 1200 ms timer that calls hide. Hide fades out over 400 ms, then sets the view to GONE and
 * resets the hint holder. Each call to show first cancels any pending timer and running animation,
 * so the cycle restarts.
 */
package com.fentavio.storyly.storybar.ui.presenter.center

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.fentavio.storyly.coreinternal.localization.LocalizationManager
import com.fentavio.storyly.storybar.data.StoryItem

internal class CenterVisibilityController(val holder: ViewGroup, val localizationManager: LocalizationManager) {
    private val handler = Handler(Looper.getMainLooper())
    internal var storylyItem: StoryItem? by StorylyItemObserver(this)
    fun show() {
        handler.removeCallbacksAndMessages(null)
        holder.animate().cancel()
        // Resetting alpha to 0 makes every fade-in start from fully transparent, even if a
        // fade-out was halfway through.
        holder.alpha = 0.0f
        holder.visibility = View.VISIBLE
        holder.animate().alpha(1.0f).setDuration(400L).withEndAction(::startHideTimer)
    }

    fun hide() {
        holder.animate().cancel()
        holder.animate().alpha(0.0f).setDuration(400L).withEndAction(::onFadeOutEnd)
    }

    private fun startHideTimer() {
        // Clearing pending callbacks first keeps at most one hide timer queued.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(::hideAfterTimer, 1200L)
    }

    private fun hideAfterTimer() {
        hide()
    }

    private fun onFadeOutEnd() {
        holder.visibility = View.GONE
        hintHolder?.let {
            it.index = 0
            it.hintShown = null
        }
    }

    var hintHolder: FastForwardHintHolder? = null
}
