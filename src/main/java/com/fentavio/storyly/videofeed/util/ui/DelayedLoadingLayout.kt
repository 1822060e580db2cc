/*
 * Frame that shows a separate loading view 500 ms after showLoadingDelayed, posting on the main
 * looper so the visibility change runs on the UI thread.
 */
package com.fentavio.storyly.videofeed.util.ui

import android.content.Context
import android.os.Handler
import android.view.View
import android.widget.FrameLayout

internal class DelayedLoadingLayout(internal val loadingView: FrameLayout, context: Context) : FrameLayout(context) {
    internal val handler = Handler(context.mainLooper)

    fun showLoadingDelayed() {
        handler.postDelayed({
            loadingView.visibility = View.VISIBLE
        }, 500)
    }
}
