/*
 * Puts a view back to its resting state after a page or group animation moved, scaled or faded it.
 */
package com.fentavio.storyly.storybar.util.ui

import android.view.View

object ViewUtils {
    @JvmStatic
    fun resetAfterAnimation(view: View) {
        view.animation?.cancel()
        view.clearAnimation()
        view.translationX = 0f
        view.translationY = 0f
        view.scaleX = 1f
        view.scaleY = 1f
        view.alpha = 1f
    }
}
