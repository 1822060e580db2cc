/*
 * Ends a tap-zone touch on the handler's owner: it marks the touch as ended, resumes, and then
 * shows the overlay again.
 */
package com.fentavio.storyly.storybar.ui.presenter

internal class TouchUpReference(private val handler: TapZoneHandler) : () -> Unit {
    override fun invoke() {
        with(handler.owner) {
            onTouchUp()
            onResume()
            onOverlayVisibilityChange(true)
        }
    }
}
