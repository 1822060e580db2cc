/*
 * Puts a page back in its resting state once the pager stops: no pressed state left over from
 * the touch that scrolled it, and its drawables at their current state.
 */
package com.fentavio.storyly.videofeed.util.ui

import android.view.View

internal object ViewStateUtils {
    fun applyState(view: View) {
        view.isPressed = false
        view.jumpDrawablesToCurrentState()
    }
}
