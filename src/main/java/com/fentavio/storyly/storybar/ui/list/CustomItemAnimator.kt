/*
 * Work runs in two stages. The animate calls set each view's starting state (alpha 0 for adds, an
 * offset that cancels the layout jump for moves and changes) and record the holder in a queued
 * list. runPendingAnimations then moves every queued holder into the matching pending list and
 * starts that view's ViewPropertyAnimator with a listener that receives this animator. isRunning
 * stays true while any of the eight lists is non-empty, so notifyAnimationsFinished dispatches
 * only when both stages are drained. endAnimation and endAnimations settle queued entries directly
 * and only cancel running ones.
 */
package com.fentavio.storyly.storybar.ui.list

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.fentavio.storyly.storybar.util.recyclerview.AddAnimatorListener
import com.fentavio.storyly.storybar.util.recyclerview.ChangeInfo
import com.fentavio.storyly.storybar.util.recyclerview.ItemAnimationInfo
import com.fentavio.storyly.storybar.util.recyclerview.MoveAnimatorListener
import com.fentavio.storyly.storybar.util.recyclerview.NewChangeAnimatorListener
import com.fentavio.storyly.storybar.util.recyclerview.OldChangeAnimatorListener
import com.fentavio.storyly.storybar.util.recyclerview.RemoveAnimatorListener

/**
 * The bar's item animator: fades added and removed cells, slides moved ones and cross-fades
 * changed ones. Each animation's start and end go through the listeners in util/recyclerview; a
 * failure while reporting an animation's end is handed to errorHandler (a parse failure event)
 * instead of crashing the list. Animations are queued by the animate* calls and started together
 * in runPendingAnimations: removals first, then moves and changes, then additions.
 */
internal class CustomItemAnimator(onError: (Exception) -> Unit) : SimpleItemAnimator() {

    /** Reports a failure met while finishing an animation. */
    internal class ErrorHandler(private val onError: (Exception) -> Unit) {
        /**
         * Passes the exception unchanged to the onError given to the constructor. Nothing is
         * caught here.
         */
        fun report(e: Exception) = onError(e)
    }

    /**
     * Public, so code that holds this animator can report through it.
     */
    val errorHandler = ErrorHandler(onError)

    /**
     * Filled by the animate calls and emptied by runPendingAnimations or by endAnimation.
     */
    private val queuedRemovals = ArrayList<RecyclerView.ViewHolder>()
    private val queuedAdditions = ArrayList<RecyclerView.ViewHolder>()
    private val queuedMoves = ArrayList<ItemAnimationInfo>()
    private val queuedChanges = ArrayList<ChangeInfo>()

    // Holders whose animation is running
    val pendingAdditions = ArrayList<RecyclerView.ViewHolder>()
    val pendingMoves = ArrayList<RecyclerView.ViewHolder>()
    val pendingRemovals = ArrayList<RecyclerView.ViewHolder>()
    /**
     * Nullable because ChangeInfo holds nullable holders. endAnimations drops the nulls with
     * filterNotNull before cancelling.
     */
    val pendingChanges = ArrayList<RecyclerView.ViewHolder?>()

    /**
     * Returning true asks RecyclerView to call runPendingAnimations later, where the fade-out
     * actually starts.
     */
    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        holder.itemView.animate().cancel()
        queuedRemovals.add(holder)
        return true
    }

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        holder.itemView.animate().cancel()
        // Alpha is set to 0 right away, so the new cell stays invisible until its fade-in starts
        // in runPendingAnimations.
        holder.itemView.alpha = 0f
        queuedAdditions.add(holder)
        return true
    }

    override fun animateMove(holder: RecyclerView.ViewHolder, fromX: Int, fromY: Int, toX: Int, toY: Int): Boolean {
        val view = holder.itemView
        // The start position includes the current translation, so an interrupted move continues
        // from where the view is drawn. For example, fromX 100 with translationX -20 gives startX
        // 80.
        val startX = fromX + view.translationX.toInt()
        val startY = fromY + view.translationY.toInt()
        view.animate().cancel()
        val deltaX = toX - startX
        val deltaY = toY - startY
        // If there is no distance, the move is finished at once. Returning false tells
        // RecyclerView that no later run is needed.
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder)
            return false
        }
        // This pulls the view back to its old drawn position. For example, with startX 80 and toX
        // 200, deltaX is 120 and translationX becomes -120, so the view at layout 200 is still
        // drawn at 80.
        if (deltaX != 0) view.translationX = -deltaX.toFloat()
        if (deltaY != 0) view.translationY = -deltaY.toFloat()
        queuedMoves.add(ItemAnimationInfo(holder, startX, startY, toX, toY))
        return true
    }

    override fun animateChange(
        oldHolder: RecyclerView.ViewHolder,
        newHolder: RecyclerView.ViewHolder?,
        fromX: Int,
        fromY: Int,
        toX: Int,
        toY: Int
    ): Boolean {
        // A change that keeps the same holder becomes a plain move, with no cross-fade.
        if (oldHolder === newHolder) {
            return animateMove(oldHolder, fromX, fromY, toX, toY)
        }
        val oldView = oldHolder.itemView
        val translationX = oldView.translationX
        val translationY = oldView.translationY
        val alpha = oldView.alpha
        oldView.animate().cancel()
        // The old view keeps its current translation and alpha, so its fade-out starts from what
        // is on screen.
        oldView.translationX = translationX
        oldView.translationY = translationY
        oldView.alpha = alpha
        newHolder?.itemView?.let { newView ->
            newView.animate().cancel()
            // The new view is placed over the old one. For example, fromX 0, toX 100 and an old
            // translationX of 0 give -100, so the new view is drawn at 0 and slides to its layout
            // place.
            newView.translationX = -(toX - fromX - translationX)
            newView.translationY = -(toY - fromY - translationY)
            newView.alpha = 0f
        }
        queuedChanges.add(ChangeInfo(oldHolder, newHolder, fromX, fromY, toX, toY))
        return true
    }

    override fun runPendingAnimations() {
        // If nothing is queued, the method returns without touching the pending lists.
        if (queuedRemovals.isEmpty() && queuedMoves.isEmpty() && queuedChanges.isEmpty() && queuedAdditions.isEmpty()) {
            return
        }
        queuedRemovals.forEach { holder ->
            val view = holder.itemView
            val animator = view.animate()
            pendingRemovals.add(holder)
            animator.setDuration(removeDuration).alpha(0f)
                .setListener(RemoveAnimatorListener(view, animator, holder, this)).start()
        }
        queuedRemovals.clear()
        queuedMoves.forEach { info ->
            val view = info.holder.itemView
            val deltaX = info.right - info.left
            val deltaY = info.bottom - info.top
            // view.animate() returns the same animator for a view each time, so these calls and
            // the duration below build one animation. Only the axes that changed are driven back
            // to zero.
            if (deltaX != 0) view.animate().translationX(0f)
            if (deltaY != 0) view.animate().translationY(0f)
            val animator = view.animate()
            pendingMoves.add(info.holder)
            animator.setDuration(moveDuration)
                .setListener(MoveAnimatorListener(this, info.holder, deltaX, view, deltaY, animator)).start()
        }
        queuedMoves.clear()
        // The old view slides by the full distance while fading out, and the new one slides to
        // zero while fading in. Both use changeDuration.
        queuedChanges.forEach { change ->
            change.oldHolder?.itemView?.let { view ->
                val animator = view.animate().setDuration(changeDuration)
                pendingChanges.add(change.oldHolder)
                animator.translationX((change.toX - change.fromX).toFloat())
                animator.translationY((change.toY - change.fromY).toFloat())
                animator.alpha(0f).setListener(OldChangeAnimatorListener(this, change, animator, view)).start()
            }
            change.newHolder?.itemView?.let { view ->
                val animator = view.animate()
                pendingChanges.add(change.newHolder)
                animator.translationX(0f).translationY(0f).setDuration(changeDuration).alpha(1f)
                    .setListener(NewChangeAnimatorListener(this, change, animator, view)).start()
            }
        }
        queuedChanges.clear()
        // Additions are started last, after removals, moves and changes.
        queuedAdditions.forEach { holder ->
            val view = holder.itemView
            val animator = view.animate()
            pendingAdditions.add(holder)
            animator.alpha(1f).setDuration(addDuration)
                .setListener(AddAnimatorListener(view, animator, holder, this)).start()
        }
        queuedAdditions.clear()
    }

    /** Ends a move: the view is back at its place and the move is reported finished. */
    fun finishMove(holder: RecyclerView.ViewHolder) {
        dispatchMoveFinished(holder)
    }

    /** Tells the list that no item animation runs any more. */
    fun notifyAnimationsFinished() {
        // Dispatches only when no holder is left in any queued or pending list.
        if (!isRunning) dispatchAnimationsFinished()
    }

    /**
     * Cancels the view and, for every queued entry of this holder, restores the final state and
     * dispatches the matching finish. Pending lists are not touched here.
     */
    override fun endAnimation(item: RecyclerView.ViewHolder) {
        val view = item.itemView
        view.animate().cancel()
        if (queuedMoves.removeAll { it.holder === item }) {
            view.translationY = 0f
            view.translationX = 0f
            dispatchMoveFinished(item)
        }
        if (queuedRemovals.remove(item)) {
            view.alpha = 1f
            dispatchRemoveFinished(item)
        }
        if (queuedAdditions.remove(item)) {
            view.alpha = 1f
            dispatchAddFinished(item)
        }
        queuedChanges.filter { it.oldHolder === item || it.newHolder === item }.forEach { change ->
            view.alpha = 1f
            view.translationX = 0f
            view.translationY = 0f
            // The boolean says whether the ended holder is the old side of the change.
            dispatchChangeFinished(item, change.oldHolder === item)
            if (change.oldHolder === item) change.oldHolder = null else change.newHolder = null
            // A change entry is dropped only once both of its holders have ended.
            if (change.oldHolder == null && change.newHolder == null) queuedChanges.remove(change)
        }
        notifyAnimationsFinished()
    }

    override fun isRunning(): Boolean =
        queuedAdditions.isNotEmpty() || queuedChanges.isNotEmpty() || queuedMoves.isNotEmpty() ||
            queuedRemovals.isNotEmpty() || pendingMoves.isNotEmpty() || pendingRemovals.isNotEmpty() ||
            pendingAdditions.isNotEmpty() || pendingChanges.isNotEmpty()

    override fun endAnimations() {
        // The lists are copied first, because endAnimation removes entries from them.
        queuedMoves.toList().forEach { endAnimation(it.holder) }
        queuedRemovals.toList().forEach { endAnimation(it) }
        queuedAdditions.toList().forEach { endAnimation(it) }
        queuedChanges.toList().forEach { change ->
            change.oldHolder?.let { endAnimation(it) }
            change.newHolder?.let { endAnimation(it) }
        }
        // Running animations end through their listeners, which clear the pending lists
        (pendingRemovals + pendingMoves + pendingAdditions + pendingChanges.filterNotNull()).forEach {
            it.itemView.animate().cancel()
        }
        // Dispatched without checking isRunning, even while pending lists still hold holders.
        dispatchAnimationsFinished()
    }
}
