/*
 * Confetti over a quiz layer after a right answer: burst() throws a handful of coloured particles
 * up from the layer's centre; they fall back under gravity for two seconds and the view clears.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import java.util.Random
import kotlin.math.cos
import kotlin.math.sin

internal class ConfettiView(context: Context) : View(context) {

    private class Piece(var x: Float, var y: Float, val vx: Float, var vy: Float, val color: Int)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val random = Random()
    private val pieces = mutableListOf<Piece>()
    private val radius = resources.displayMetrics.density * 4
    private var animator: ValueAnimator? = null

    internal val isBursting: Boolean
        get() = animator?.isRunning == true

    fun burst() {
        pieces.clear()
        val speed = resources.displayMetrics.density * 6
        repeat(PIECES) {
            val angle = -Math.PI / 2 + (random.nextDouble() - 0.5) * Math.PI / 1.5
            val v = speed * (0.5f + random.nextFloat())
            pieces.add(Piece(width / 2f, height / 2f, v * cos(angle).toFloat(), v * sin(angle).toFloat(), COLORS[it % COLORS.size]))
        }
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = DURATION_MS
            addUpdateListener {
                pieces.forEach { piece ->
                    piece.x += piece.vx
                    piece.y += piece.vy
                    piece.vy += GRAVITY * resources.displayMetrics.density
                }
                invalidate()
            }
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (!isBursting) return
        pieces.forEach {
            paint.color = it.color
            canvas.drawCircle(it.x, it.y, radius, paint)
        }
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    private companion object {
        const val PIECES = 40
        const val DURATION_MS = 2000L
        const val GRAVITY = 0.4f
        val COLORS = intArrayOf(0xFF189FFF.toInt(), 0xFFFF4D50.toInt(), 0xFF51C41A.toInt(), 0xFFFFC107.toInt())
    }
}
