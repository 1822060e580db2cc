/*
 * Touch state that waits for a horizontal drag pushing past an edge of the story bar and then
 * hands control to the drag state.
 */
package com.fentavio.storyly.storybar.util.ui

import android.view.MotionEvent

internal class ArmedState(val controller: HorizontalSwipeListener) : TouchState {

    override fun onEntered(fromState: TouchState) {
    }

    override fun onTouchRelease(event: MotionEvent): Boolean = false

    override fun onTouchMove(event: MotionEvent): Boolean {
        val deltaMovement = SwipeGestureUtils.trackHorizontalDrag(
            controller.recyclerView,
            event
        )
        // Interception happens only when the list cannot scroll further in the drag direction: at
        // the start while dragging right, or at the end while dragging left.
        val canIntercept = when (deltaMovement) {
            false -> false
            else -> {
                when {
                    controller.isAtStart() && SwipeGestureUtils.draggingRight -> true
                    controller.isAtEnd() && !SwipeGestureUtils.draggingRight -> true
                    else -> false
                }
            }
        }

        // DragState later compares against this session snapshot, and the same move event is
        // forwarded so the drag starts with it.
        if (canIntercept) {
            GestureSession.pointerId = event.getPointerId(0)
            GestureSession.startTranslationX = SwipeGestureUtils.startTranslationX
            GestureSession.draggingRight = SwipeGestureUtils.draggingRight
            val fromState = controller.currentState
            controller.currentState = controller.dragState
            controller.dragState.onEntered(fromState)
            return controller.dragState.onTouchMove(event)
        }
        return false
    }

}
