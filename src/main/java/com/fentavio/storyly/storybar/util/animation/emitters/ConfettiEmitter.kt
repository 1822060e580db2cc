/*
 * Creates confetti particles on demand: the constructor stores addConfetti in the emitter's
 * addConfetti property. Each call builds one Particle at the current spawn point, with a randomly
 * picked size, shape and color and a velocity drawn from the Velocity ranges, then appends it to
 * particles.
 */
package com.fentavio.storyly.storybar.util.animation.emitters

import com.fentavio.storyly.storybar.util.animation.Particle
import com.fentavio.storyly.storybar.util.animation.models.EmitterConfig
import com.fentavio.storyly.storybar.util.animation.models.ParticleSize
import com.fentavio.storyly.storybar.util.animation.models.Shape
import com.fentavio.storyly.storybar.util.animation.models.Vector2
import com.fentavio.storyly.storybar.util.animation.modules.SpawnLocation
import com.fentavio.storyly.storybar.util.animation.modules.Velocity
import java.util.Random
import kotlin.math.cos
import kotlin.math.sin

internal class ConfettiEmitter(
    val location: SpawnLocation,
    val velocity: Velocity,
    val sizes: Array<ParticleSize>,
    val shapes: Array<Shape>,
    val colors: IntArray,
    val config: EmitterConfig,
    val emitter: Emitter,
) {
    private val random = Random()
    private val gravity = Vector2(0f, 0.01f)
    /**
     * Grows by one Particle per addConfetti call, and nothing in this class removes entries.
     */
    val particles = ArrayList<Particle>()

    init {
        // Hands the emitter a bound function reference, so the emitter decides when and how often
        // particles are created.
        emitter.addConfetti = ::addConfetti
    }

    private fun addConfetti() {
        // Reads spawnWidth and spawnHeight at call time, so changes to the SpawnLocation apply
        // only to later particles.
        val spawn = Vector2(
            location.spawnWidth,
            location.spawnHeight
        )

        // sizes, shapes and colors must be non-empty, since nextInt(0) throws
        // IllegalArgumentException.
        val shape = sizes[random.nextInt(sizes.size)]
        val shape2 = shapes[random.nextInt(shapes.size)]
        val color = colors[random.nextInt(colors.size)]

        val accelerate = config.flag

        // Speed and angle are picked at random between their min and max when a max is set
        val speed =
            if (velocity.maxSpeed == null) velocity.minSpeed
            else velocity.random.nextFloat() * (velocity.maxSpeed!! - velocity.minSpeed) + velocity.minSpeed
        val angle =
            if (velocity.maxAngle == null) velocity.minAngle
            else velocity.random.nextDouble() * (velocity.maxAngle!! - velocity.minAngle) + velocity.minAngle
        // Angle is in radians: speed 3 at angle 0 gives (3, 0), and at pi/2 it gives about (0, 3).
        val velocity =
            Vector2(speed * cos(angle).toFloat(), speed * sin(angle).toFloat())

        val emitterParticle =
            Particle(
                p = spawn,
                color = color,
                size = shape,
                shape = shape2,
                accelerate = accelerate,
                velocity = velocity
            )

        particles += emitterParticle
    }
}
