/*
 * Subclasses decide what a tap at an x,y coordinate pair does, acting through the shared
 * PresenterState they hold as owner.
 */
package com.fentavio.storyly.storybar.ui.presenter

/**
 * Base class for dispatching tap actions on the story bar surface.
 * The base [checkClickCoordinates] does nothing.
 */
internal abstract class TapZoneHandler(val owner: PresenterState) {
    /**
     * Subclasses may override this to inspect the coordinates.
     */
    open fun checkClickCoordinates(clickCoordinates: Pair<Float, Float>) {}
    abstract fun handleTap(clickCoordinates: Pair<Float, Float>)
}
