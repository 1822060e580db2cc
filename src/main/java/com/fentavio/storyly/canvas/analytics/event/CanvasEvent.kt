/*
 * Lists the canvas analytics events. Each event reports its constant name as its type, for example
 * CanvasViewed.
 */
package com.fentavio.storyly.canvas.analytics.event

import com.fentavio.storyly.core.analytics.event.STREvent

enum class CanvasEvent : STREvent {
    CanvasViewed,
    CanvasItemImpression,
    CanvasActionClicked;

    override val type: String get() = name
}
