/*
 * On a long press, calls the owner state's onPause and then hides the overlay by passing false.
 */
package com.fentavio.storyly.storybar.ui.presenter

internal class LongPressActionRef(private val handler: TapZoneHandler) : () -> Unit
{
    override fun invoke()
    {
        val actionManager = handler.owner
        actionManager.onPause()
        actionManager.onOverlayVisibilityChange(false)
    }
}
