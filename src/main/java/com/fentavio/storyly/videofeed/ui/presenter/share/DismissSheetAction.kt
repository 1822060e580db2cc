/*
 * Lets a DelayedDismissAction's scheduled dismiss be handed out as a separate callback.
 */
package com.fentavio.storyly.videofeed.ui.presenter.share

internal class DismissSheetAction(
    private val action: DelayedDismissAction
) : () -> Unit {
    override fun invoke() {
        action.scheduleDismiss()
    }
}
