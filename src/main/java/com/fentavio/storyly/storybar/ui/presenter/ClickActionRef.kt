/*
 * Adapter that forwards single-tap coordinates from the gesture detector to the tap handler's
 * onClick.
 */
package com.fentavio.storyly.storybar.ui.presenter

internal class ClickActionRef(private val handler: TapZoneHandler) : (Pair<Number, Number>) -> Unit
{
    override fun invoke(point: Pair<Number, Number>)
    {
        handler.onClick(point)
    }
}
