/*
 * Touch listener installed on the story bar that sends move events to the current touch state and
 * up or cancel events to its release handler. It owns one resting, one drag and one armed state
 * and starts armed, and the states switch currentState among themselves. translateItems moves the
 * whole bar and gives ItemTransformer each child's scaled position.
 */
package com.fentavio.storyly.storybar.util.ui

import android.view.MotionEvent
import android.view.View
import androidx.core.view.children
import com.fentavio.storyly.storybar.ui.presenter.PresenterHolder
import com.fentavio.storyly.storybar.ui.presenter.StoryBarPresenter

internal class HorizontalSwipeListener(
    val recyclerView: StoryBarPresenter
) : View.OnTouchListener {

    companion object {
        /**
         * Each child's fraction is its left edge plus the translation, divided by the content
         * width without padding; with 1000 px of content, a child at left 200 and a translation of
         * 50 get 0.25. This overload also shifts the event so that pointer 0's x equals
         * translationX.
         */
        fun translateItems(
            listener: HorizontalSwipeListener,
            recyclerView: StoryBarPresenter,
            translationX: Float,
            event: MotionEvent
        ) {
            recyclerView.translationX = translationX
            listener.recyclerView.children.forEach { item ->
                ItemTransformer.transform(
                    item,
                    (item.left + translationX) / (
                        1f * (
                            listener.recyclerView.measuredWidth -
                                listener.recyclerView.paddingLeft -
                                listener.recyclerView.paddingRight
                            )
                        )
                )
            }
            event.offsetLocation(translationX - event.getX(0), 0f)
        }

        fun translateItems(
            listener: HorizontalSwipeListener,
            recyclerView: StoryBarPresenter,
            translationX: Float
        ) {
            recyclerView.translationX = translationX
            listener.recyclerView.children.forEach { item ->
                ItemTransformer.transform(
                    item,
                    (item.left + translationX) / (
                        1f * (
                            listener.recyclerView.measuredWidth -
                                listener.recyclerView.paddingLeft -
                                listener.recyclerView.paddingRight
                            )
                        )
                )
            }
        }
    }

    val restingState = RestingState(this)
    val dragState = DragState(this)
    val armedState = ArmedState(this)

    var currentState: TouchState = armedState
    var groupPresenter: PresenterHolder? = null

    init {
        recyclerView.setOnTouchListener(this)
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
    }

    var touchStartX: Float? = null

    /**
     * At start means no further scrolling toward the left is possible; isAtEnd checks the same for
     * the right.
     */
    fun isAtStart(): Boolean = when (recyclerView.canScrollHorizontally(-1)) {
        true -> false
        else -> true
    }

    fun isAtEnd(): Boolean = when (recyclerView.canScrollHorizontally(1)) {
        true -> false
        else -> true
    }

    var velocityX: Float = 0F

    /**
     * Down and other actions, and a null event, return false, so the listener consumes only what
     * the states report as consumed.
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean =
        when (event?.action) {
            MotionEvent.ACTION_MOVE -> {
                currentState.onTouchMove(event)
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                currentState.onTouchRelease(event)
            }
            else -> false
        }
}
