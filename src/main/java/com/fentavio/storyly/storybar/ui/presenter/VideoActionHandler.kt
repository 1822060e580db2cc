/*
 * Turns taps on a video story into navigation and seeking. A single tap waits on a handler before
 * it acts, and a double tap clears that handler's queue, so a double tap cancels the single tap
 * that came just before it. Both paths measure the tap's x position against the width held in the
 * state's offset, and mirror left and right when the layout is right-to-left.
 */
package com.fentavio.storyly.storybar.ui.presenter

internal class VideoActionHandler(private val actionManager: PresenterState) : TapZoneHandler(actionManager) {


    override fun onDoubleClick(clickCoordinates: Pair<Number, Number>) {
        // Dropping every pending message here cancels the delayed single tap that onClick posted
        // for the first tap of this double tap.
        handler.value.removeCallbacksAndMessages(null)
        actionManager.onOverlayVisibilityChange(true)

        val clickX = clickCoordinates.first.toFloat()
        // Integer halving of offset.first, which is used as the width: for a width of 1080 the
        // center is 540, so a double tap at x 300 in a left-to-right layout seeks by -10000.
        val centerX = actionManager.offset.first.toInt() / 2
        val isLtr = actionManager.isLayoutDirectionLtr()

        if (clickX < centerX) {
            actionManager.onSeek(if (isLtr) -10000L else 10000L)
        } else {
            actionManager.onSeek(if (isLtr) 10000L else -10000L)
        }
    }

    override fun onClick(clickCoordinates: Pair<Number, Number>) {
        // Single taps are delayed so that a following double tap can still cancel them
        handler.value.postDelayed({
            handleClickArea(clickCoordinates, actionManager)
        }, 350L)
    }

    private fun handleClickArea(clickCoordinates: Pair<Number, Number>, actionManager: PresenterState) {
        val clickX = clickCoordinates.first.toFloat()
        // Splits the width into quarter zones with integer math: for a width of 1080 the
        // thresholds are 270 and 810, so a tap at x 100 goes back in left-to-right and forward in
        // right-to-left, and a tap at x 500 toggles the controls.
        val leftThreshold = actionManager.offset.first.toInt() / 4
        val rightThreshold = actionManager.offset.first.toInt() * 3 / 4

        when {
            clickX < leftThreshold -> {
                if (actionManager.isLayoutDirectionLtr()) {
                    actionManager.onPreviousClick()
                } else {
                    actionManager.onNextClick(true)
                }
            }

            clickX > rightThreshold -> {
                if (actionManager.isLayoutDirectionLtr()) {
                    actionManager.onNextClick(true)
                } else {
                    actionManager.onPreviousClick()
                }
            }

            else -> {
                actionManager.onControlsVisibilityToggle()
            }
        }
    }
}
