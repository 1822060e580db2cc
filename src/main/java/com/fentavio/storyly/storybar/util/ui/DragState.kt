/*
 * Touch state active while the story bar is dragged sideways. Each move translates the bar by a
 * damped delta, records velocity and asks parents not to intercept the gesture. Reversing back
 * past the starting translation snaps the bar back and returns to the armed state. On release, a
 * drag longer than 35% of the width plays a shrink animation whose listener handles the dismiss,
 * and a shorter one cancels it. The state always becomes resting afterwards.
 */
package com.fentavio.storyly.storybar.util.ui

import android.graphics.Color
import android.view.MotionEvent
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import com.fentavio.storyly.storybar.ui.presenter.DismissListener
import com.fentavio.storyly.storybar.ui.presenter.StoryBarInteractor
import kotlin.math.absoluteValue

internal class DragState(val controller: HorizontalSwipeListener) : TouchState {

    override fun onTouchRelease(event: MotionEvent): Boolean {
        val startX = controller.touchStartX

        // touchStartX is set on the first horizontal move handled in this state, so a drag that
        // never got that far skips the dismiss decision.
        if (startX != null) {
            controller.groupPresenter?.let { presenterHolder ->
                val presenterHolderView = presenterHolder.presenter.getChildAt(0)
                val storyBarView = when {
                    presenterHolderView is StoryBarInteractor -> presenterHolderView
                    else -> null
                }

                if (storyBarView != null) {
                    // For a measured width of 1000 px the threshold is 350 px of raw horizontal
                    // travel since touchStartX.
                    if (
                        (event.rawX - startX).absoluteValue >
                        presenterHolder.presenter.measuredWidth * 0.35f
                    ) {
                        presenterHolder.presenter.backgroundLayout.setBackgroundColor(Color.TRANSPARENT)
                        // The pivot sits at the left edge when the last group is selected and at
                        // the right edge otherwise, and is centred vertically; the 200 ms
                        // animation reports to DismissListener.
                        val animation: Animation = ScaleAnimation(
                            1f, 0f,  // Start and end values for the X axis scaling
                            1f, 0f,  // Start and end values for the Y axis scaling
                            Animation.ABSOLUTE,
                            if (presenterHolder.presenter.storylyGroupItems.size - 1 == presenterHolder.presenter.selectedStorylyGroupIndex) 0f else presenterHolder.presenter.width.toFloat(),  // Pivot point of X scaling
                            Animation.ABSOLUTE, (presenterHolder.presenter.height / 2).toFloat()
                        ) // Pivot point of Y scaling
                        animation.setAnimationListener(
                            DismissListener(
                                storyBarView,
                                presenterHolder.presenter
                            )
                        )
                        animation.duration = 200
                        storyBarView.startAnimation(animation)
                    } else {
                        storyBarView.cancelDismiss()
                    }
                }
            }
        }

        val fromState = controller.currentState
        controller.currentState = controller.restingState
        controller.restingState.onEntered(fromState)

        // Clearing the start position makes the next drag record a fresh one.
        controller.touchStartX = null
        return false
    }

    override fun onTouchMove(event: MotionEvent): Boolean {
        // A pointer other than the one that armed the session ends the drag, and the event is
        // still consumed.
        if (GestureSession.pointerId != event.getPointerId(0)) {
            val fromState = controller.currentState
            controller.currentState = controller.restingState
            controller.restingState.onEntered(fromState)
            return true
        }

        val recyclerView = controller.recyclerView

        val deltaMovement = SwipeGestureUtils.trackHorizontalDrag(recyclerView, event)
        if (!deltaMovement) return true

        // Movement in the session's original direction is damped
        val effectiveDeltaX = SwipeGestureUtils.dragDeltaX / when (
            SwipeGestureUtils.draggingRight == GestureSession.draggingRight
        ) {
            true -> 3F
            else -> 1F
        }
        // Example: a 30 px move in the session's direction adds 10 px to the translation, while a
        // 30 px move against it takes off the full 30 px.
        val newTranslation = SwipeGestureUtils.startTranslationX + effectiveDeltaX

        if (controller.touchStartX == null) controller.touchStartX = event.rawX

        // Once a move against the session direction brings the translation back to or past its
        // start, the bar is pinned at that start and control returns to ArmedState, so the bar
        // cannot overshoot in reverse.
        if (GestureSession.draggingRight && !SwipeGestureUtils.draggingRight && newTranslation <= GestureSession.startTranslationX ||
            !GestureSession.draggingRight && SwipeGestureUtils.draggingRight && newTranslation >= GestureSession.startTranslationX
        ) {
            HorizontalSwipeListener.translateItems(
                controller,
                recyclerView,
                translationX = GestureSession.startTranslationX,
                event
            )

            val fromState = controller.currentState
            controller.currentState = controller.armedState
            controller.armedState.onEntered(fromState)

            return true
        }

        recyclerView.parent?.requestDisallowInterceptTouchEvent(true)

        // Velocity is in pixels per millisecond of event time and uses the damped delta; a zero
        // interval leaves the previous value in place.
        val dt = event.eventTime - event.getHistoricalEventTime(0)
        if (dt > 0) {
            controller.velocityX = effectiveDeltaX / dt.toFloat()
        }

        HorizontalSwipeListener.translateItems(
            controller,
            recyclerView,
            translationX = newTranslation,
        )
        return true
    }
}
