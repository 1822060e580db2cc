/*
 * Handles swipes on the top card, the only one given swipe flags. While the card is dragged it
 * tilts and its overlay is tinted by how far it has moved. A completed swipe removes the card
 * through the adapter, where right means interested and left means not. clearView then resets the
 * view, because card views are recycled back into the stack.
 */
package com.fentavio.storyly.swipecard.ui.list

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.sign

internal class SwipeCardTouchCallback(
    val adapter: SwipeCardAdapter
) : ItemTouchHelper.SimpleCallback(
    0,
    ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
) {
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return

        // Any direction other than RIGHT counts as not interested. fromAction is false because
        // this removal came from a gesture, not a button.
        val isInterested = when (direction) {
            ItemTouchHelper.LEFT -> false
            ItemTouchHelper.RIGHT -> true
            else -> false
        }
        adapter.removeCard(position, isInterested, false)
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            val view = viewHolder.itemView
            val width = view.width.toFloat()
            // A view that has not been measured has width 0, and returning here avoids dividing by
            // it.
            if (width == 0f) return

            // Example: dX of -150 on a 300 px card gives progress 0.5, a tilt of -7.5 degrees and
            // an overlay intensity of 0.25, so the tint builds slowly at first.
            val movementProgress = abs(dX) / width
            val direction = sign(dX)
            val angle = movementProgress * 15f * direction
            view.rotation = angle

            if (view is ProductCardView) {
                view.updateSwipeOverlay(
                    direction = direction.toInt(),
                    progress = movementProgress * movementProgress
                )
            }
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        val view = viewHolder.itemView
        view.rotation = 0f
        view.alpha = 1f
        view.scaleX = 1f
        view.scaleY = 1f
        view.translationX = 0f
        view.rotation = 0f

        if (view is ProductCardView) {
            view.clearSwipeOverlay()
        }
    }

    /**
     * Releasing past a quarter of the card width completes the swipe, and the halved velocity
     * values let a slower fling do the same.
     */
    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float = 0.25f

    override fun getSwipeEscapeVelocity(defaultValue: Float): Float = defaultValue * 0.5F

    override fun getSwipeVelocityThreshold(defaultValue: Float): Float = defaultValue * 0.5F

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return if (viewHolder.bindingAdapterPosition == 0) {
            makeMovementFlags(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT)
        } else {
            0
        }
    }
}
