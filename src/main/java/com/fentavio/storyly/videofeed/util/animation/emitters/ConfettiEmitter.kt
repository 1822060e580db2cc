/*
 * Spawns confetti: init installs a callback as emitter.timer, and each call appends one Particle
 * to particles, a list only added to here. The origin is read from location at call time, so
 * moving it shifts later particles; size, shape and color are picked at random, and a random speed
 * and angle become an x/y velocity.
 */
package com.fentavio.storyly.videofeed.util.animation.emitters

import com.fentavio.storyly.videofeed.util.animation.Particle
import com.fentavio.storyly.videofeed.util.animation.models.ConfettiConfig
import com.fentavio.storyly.videofeed.util.animation.models.ShapeRenderer
import com.fentavio.storyly.videofeed.util.animation.models.Size
import com.fentavio.storyly.videofeed.util.animation.models.Vector
import com.fentavio.storyly.videofeed.util.animation.modules.Position
import com.fentavio.storyly.videofeed.util.animation.modules.Velocity
import java.util.Random
import kotlin.math.cos
import kotlin.math.sin

class ConfettiEmitter(
    val location: Position,
    val velocity: Velocity,
    val sizes: Array<Size>,
    val shapes: Array<ShapeRenderer>,
    val colors: IntArray,
    val config: ConfettiConfig,
    val emitter: Emitter
) {
    private val random: Random = Random()

    val particles: ArrayList<Particle> = ArrayList()

    init {
        // All three arrays must be non-empty, since nextInt(0) throws.
        emitter.timer = {
            val origin = Vector(location.offsetX, location.offsetY)
            val size = sizes[random.nextInt(sizes.size)]
            val shape = shapes[random.nextInt(shapes.size)]
            val color = colors[random.nextInt(colors.size)]

            val fadeOut = config.fadeOut

            val speed = velocity.maxSpeed?.let {
                // Uniform between minSpeed and maxSpeed (min 2, max 6, draw 0.5 gives 4); a null
                // maxSpeed fixes the speed at minSpeed.
                velocity.minSpeed + (velocity.random.nextFloat() * (it - velocity.minSpeed))
            } ?: velocity.minSpeed
            val angle = velocity.maxAngle?.let {
                // The angle is chosen the same way, in radians as cos and sin expect, so angle 0
                // gives vx = speed and vy = 0.
                velocity.minAngle + (velocity.random.nextDouble() * (it - velocity.minAngle))
            } ?: velocity.minAngle

            val vx = speed * cos(angle).toFloat()
            val vy = speed * sin(angle).toFloat()
            val velocityVector = Vector(vx, vy)

            particles.add(Particle(origin, color, size, shape, fadeOut, velocityVector))
        }
    }

    private val gravity = Vector(0f, 0.01f)

    /**
     * Emits count new particles from the location.
     */
    fun burst(count: Int) {
        repeat(count) { emitter.timer?.invoke() }
    }

    /**
     * Moves every particle one frame on and drops the expired ones; false once none is left.
     */
    fun update(frameMillis: Long): Boolean {
        particles.forEach { it.update(gravity, frameMillis) }
        particles.removeAll { !it.isAlive }
        return particles.isNotEmpty()
    }
}
