/*
 * Hides the presenter's loading view after first clearing every queued callback and message on its
 * handler, since a null token matches all.
 */
package com.fentavio.storyly.storybar.ui.presenter

import android.view.View

internal class HideLoadingViewAction(private val storyBar: StoryBarPresenter) : () -> Unit {
    override fun invoke() {
        storyBar.loadingView.handler.removeCallbacksAndMessages(null)
        (storyBar.loadingView.view as View).visibility = View.INVISIBLE
    }
}
