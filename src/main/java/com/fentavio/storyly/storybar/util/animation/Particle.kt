/*
 * One confetti piece: where it is, how it moves, and how it is drawn.
 */
package com.fentavio.storyly.storybar.util.animation

import android.graphics.Canvas
import android.graphics.Paint
import com.fentavio.storyly.storybar.util.animation.models.ParticleSize
import com.fentavio.storyly.storybar.util.animation.models.Shape
import com.fentavio.storyly.storybar.util.animation.models.Vector2

internal class Particle(
    val p: Vector2,
    val color: Int,
    val size: ParticleSize,
    val shape: Shape,
    val accelerate: Boolean,
    val velocity: Vector2
) {
    private val paint = Paint().apply { color = this@Particle.color }

    /** Moves one frame on under [gravity]; an accelerating piece also speeds up. */
    fun update(gravity: Vector2) {
        velocity.add(gravity)
        if (accelerate) velocity.scale(1.01f)
        p.add(velocity)
    }

    fun draw(canvas: Canvas) {
        canvas.save()
        canvas.translate(p.x, p.y)
        shape.draw(canvas, paint, size.size)
        canvas.restore()
    }
}
