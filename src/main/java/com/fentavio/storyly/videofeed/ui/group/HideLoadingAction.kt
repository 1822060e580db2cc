/*
 * Hides the group view's loading indicator.
 */
package com.fentavio.storyly.videofeed.ui.group

import android.view.View

internal class HideLoadingAction(private val groupView: ReelsGroupView) : () -> Unit {
    override fun invoke() {
        // Removes every pending callback and message on that handler first, so no queued runnable
        // there runs after the view is hidden.
        groupView.loadingView.handler.removeCallbacksAndMessages(null)
        groupView.loadingView.loadingView.visibility = View.INVISIBLE
    }
}
