/*
 * One confetti piece: where it is, how it moves and what it looks like. Each frame update moves
 * it by its velocity, pulled by gravity in proportion to its mass; it lives two seconds and, with
 * fadeOut, fades over its last half.
 */
package com.fentavio.storyly.videofeed.util.animation

import android.graphics.Canvas
import android.graphics.Paint
import com.fentavio.storyly.videofeed.util.animation.models.ShapeRenderer
import com.fentavio.storyly.videofeed.util.animation.models.Size
import com.fentavio.storyly.videofeed.util.animation.models.Vector

class Particle(
    val location: Vector,
    val color: Int,
    val size: Size,
    val shape: ShapeRenderer,
    val fadeOut: Boolean,
    val velocity: Vector
) {
    var ageMillis: Long = 0L
        private set

    val isAlive: Boolean
        get() = ageMillis < TIME_TO_LIVE_MS

    fun update(gravity: Vector, frameMillis: Long) {
        velocity.x += gravity.x * size.mass
        velocity.y += gravity.y * size.mass * frameMillis
        location.x += velocity.x
        location.y += velocity.y
        ageMillis += frameMillis
    }

    fun draw(canvas: Canvas, paint: Paint, density: Float) {
        paint.color = color
        if (fadeOut && ageMillis > TIME_TO_LIVE_MS / 2) {
            paint.alpha = (255 * (TIME_TO_LIVE_MS - ageMillis) / (TIME_TO_LIVE_MS / 2)).toInt().coerceIn(0, 255)
        }
        val sizePx = size.sizeInDp * density
        canvas.save()
        canvas.translate(location.x - sizePx / 2, location.y - sizePx / 2)
        shape.draw(canvas, paint, sizePx)
        canvas.restore()
    }

    private companion object {
        const val TIME_TO_LIVE_MS = 2000L
    }
}
