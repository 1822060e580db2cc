/*
 * Callback that reports a closed feed to the widget through onFeedClosed.
 */
package com.fentavio.storyly.videofeed.ui

internal class ResetAction(
    private val widget: STRVideoFeedWidget,
) : () -> Unit {
    override fun invoke() {
        widget.onFeedClosed()
    }
}
