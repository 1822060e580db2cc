/*
 * Subclasses decide what a tap at an x,y coordinate pair does, acting through the shared
 * PresenterState they hold as owner.
 */
package com.fentavio.storyly.storybar.ui.presenter

import android.os.Handler

/**
 * Base class for dispatching tap actions on the story bar surface.
 * The base [checkClickCoordinates] does nothing.
 */
internal abstract class TapZoneHandler(val owner: PresenterState) {
    /**
     * Subclasses may override this to inspect the coordinates.
     */
    /** Runs delayed taps; cleared with the pending gesture and tap when the group changes. */
    @JvmField val handler: Lazy<Handler> = lazy(MainHandlerProvider3)
    @JvmField var pendingGesture: GestureType? = null
    @JvmField var pendingTap: Pair<Number, Number>? = null

    open fun checkClickCoordinates(clickCoordinates: Pair<Float, Float>) {}
    open fun handleTap(clickCoordinates: Pair<Float, Float>) {}

    /** A single tap (TouchGestureDetector through ClickActionRef). */
    open fun onClick(clickCoordinates: Pair<Number, Number>) {
        handleTap(Pair(clickCoordinates.first.toFloat(), clickCoordinates.second.toFloat()))
    }

    /** A second tap soon after the first (DoubleClickActionRef). */
    open fun onDoubleClick(clickCoordinates: Pair<Number, Number>) {}
}
