/*
 * Adapter that forwards double-tap coordinates from the gesture detector to the tap handler's
 * onDoubleClick.
 */
package com.fentavio.storyly.storybar.ui.presenter

internal class DoubleClickActionRef(private val handler: TapZoneHandler) : (Pair<Number, Number>) -> Unit
{
    override fun invoke(point: Pair<Number, Number>)
    {
        handler.onDoubleClick(point)
    }
}
