/*
 * Maps a tap's x coordinate, taken against offset.first, to previous or next, mirroring the zones
 * in right-to-left layouts.
 */
package com.fentavio.storyly.storybar.ui.presenter

internal class LayoutAwareTapHandler(private val storyBarHost: PresenterState) : TapZoneHandler(storyBarHost) {
    override fun handleTap(clickCoordinates: Pair<Float, Float>) {
        if (storyBarHost.isLayoutDirectionLtr()) {
            // Left-to-right: x at or below a quarter (270 of 1080) goes back.
            if (clickCoordinates.first <= storyBarHost.offset.first * 0.25f) {
                storyBarHost.onPreviousClick()
            } else {
                storyBarHost.onNextClick(true)
            }
        } else {
            // Right-to-left: x below three quarters (810 of 1080) advances, so the back zone is
            // the rightmost quarter.
            if (clickCoordinates.first < storyBarHost.offset.first * 0.75f) {
                storyBarHost.onNextClick(true)
            } else {
                storyBarHost.onPreviousClick()
            }
        }
    }
}
