/*
 * Confetti over a quiz layer after a right answer: burst() has a ConfettiEmitter throw a handful
 * of particles up from the layer's centre; they fall back under the emitter's gravity until they
 * expire (two seconds) and the view clears.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import com.fentavio.storyly.videofeed.util.animation.emitters.ConfettiEmitter
import com.fentavio.storyly.videofeed.util.animation.emitters.Emitter
import com.fentavio.storyly.videofeed.util.animation.models.CircleShape
import com.fentavio.storyly.videofeed.util.animation.models.ConfettiConfig
import com.fentavio.storyly.videofeed.util.animation.models.ShapeRenderer
import com.fentavio.storyly.videofeed.util.animation.models.Size
import com.fentavio.storyly.videofeed.util.animation.modules.Position
import com.fentavio.storyly.videofeed.util.animation.modules.Velocity
import java.util.Random

/**
 * Draws short confetti bursts over the view. burst() moves the shared Position to the view's
 * centre and has the ConfettiEmitter throw PIECES particles. It then runs a ValueAnimator whose
 * every frame steps the emitter by a fixed FRAME_MS and invalidates, so onDraw paints whatever
 * particles the emitter holds at that moment. The animator stops at DURATION_MS, or earlier once
 * update returns false. Detaching cancels it and empties the particle list. Speeds are scaled by
 * screen density so throws look alike across screens.
 */
internal class ConfettiView(context: Context) : View(context) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val random = Random()
    private val density = resources.displayMetrics.density
    /**
     * Kept as a field so burst() can move the emitter's origin after layout, when width and height
     * are known.
     */
    private val location = Position(random)
    private val confetti = ConfettiEmitter(
        location = location,
        velocity = Velocity(random).apply {
            // A 140° arc between 200° and 340°, converted to radians for Velocity.
            minAngle = Math.toRadians(200.0)
            maxAngle = Math.toRadians(340.0)
            // 4 and 10 times density: 12 and 30 on a density-3 screen.
            minSpeed = 4f * density
            maxSpeed = 10f * density
        },
        sizes = arrayOf(Size(6, 4f), Size(8, 5f), Size(10, 6f)),
        shapes = arrayOf<ShapeRenderer>(CircleShape),
        colors = intArrayOf(0xFF189FFF.toInt(), 0xFFFF4D50.toInt(), 0xFF51C41A.toInt(), 0xFFFFC107.toInt()),
        config = ConfettiConfig().apply { fadeOut = true },
        emitter = Emitter()
    )
    private var animator: ValueAnimator? = null

    internal val isBursting: Boolean
        get() = animator?.isRunning == true

    fun burst() {
        // Reads the current size, so a burst before the first layout starts at 0,0.
        location.offsetX = width / 2f
        location.offsetY = height / 2f
        confetti.burst(PIECES)
        // The previous animator is cancelled so two animators never step the same emitter at once.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = DURATION_MS
            addUpdateListener {
                // The step is a fixed 16 ms per frame, not the real elapsed time. When update
                // returns false the animator is cancelled, and invalidate still runs for that
                // frame.
                if (!confetti.update(FRAME_MS)) cancel()
                invalidate()
            }
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Density is passed so particle sizes scale like the speeds.
        confetti.particles.forEach { it.draw(canvas, paint, density) }
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        // Emptying the list leaves nothing to draw if the view is attached again.
        confetti.particles.clear()
        super.onDetachedFromWindow()
    }

    private companion object {
        const val PIECES = 40
        /**
         * At 16 ms a step, 2000 ms allows about 125 updates.
         */
        const val DURATION_MS = 2000L
        const val FRAME_MS = 16L
    }
}
