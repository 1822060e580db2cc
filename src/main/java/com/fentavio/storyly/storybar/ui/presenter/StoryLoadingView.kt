/*
 * The page's loading spinner: show() makes it visible 500 ms later on the main looper, so a quick
 * load shows none. HideLoadingViewAction clears the pending show on handler and hides view.
 */
package com.fentavio.storyly.storybar.ui.presenter

import android.os.Handler
import android.os.Looper
import android.view.View

internal class StoryLoadingView(val view: View) {
    val handler = Handler(Looper.getMainLooper())

    fun show() {
        handler.postDelayed({ view.visibility = View.VISIBLE }, 500L)
    }
}
