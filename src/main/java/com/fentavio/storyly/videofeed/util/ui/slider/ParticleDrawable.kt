/*
 * Animates and draws emoji particles. On each vsync, doFrame speeds every particle upward, drops
 * those past the top of the bounds, reposts itself while anything remains and invalidates so that
 * draw repaints. mainParticle is only swayed here, and it is drawn before the others. Timing uses
 * wall-clock milliseconds, and the first frame only records its time.
 */
package com.fentavio.storyly.videofeed.util.ui.slider

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.view.Choreographer

import com.fentavio.storyly.videofeed.R

import kotlin.math.sin

/**
 * Draws emoji particles that rise and sway, driven by Choreographer frame callbacks.
 */
internal class ParticleDrawable(private val context: Context) : Drawable(),
    Choreographer.FrameCallback {
    internal val minParticleSize = context.resources.getDimensionPixelSize(R.dimen.slider_particle_system_particle_min_size)
    internal val maxParticleSize = context.resources.getDimensionPixelSize(R.dimen.slider_particle_system_particle_max_size)
    private val anchorOffset = context.resources.getDimensionPixelSize(R.dimen.slider_particle_system_anchor_offset)
    private var mainParticle: Particle? = null
    internal val particles = ArrayList<Particle>()
    /**
     * Removals are collected here and applied after the loop, so particles is not changed during
     * forEach.
     */
    private val expiredParticles = ArrayList<Particle>()
    // Bounds for text
    private val textBounds = Rect()
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    // Current emoji of particle.
    private var currentEmoji: SliderLabelDrawable? = null
    private var lastFrameTime: Long = 0
    private var running = false

    override fun setAlpha(alpha: Int) {
        textPaint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        textPaint.colorFilter = colorFilter
        invalidateSelf()
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun doFrame(frameTimeNanos: Long) {
        mainParticle?.apply {
            // currentTimeMillis/8 is read as degrees, so the sway repeats every 2880 ms, swinging
            // ±16 px around -anchorOffset.
            sway = (sin(Math.toRadians(System.currentTimeMillis().div(8).toDouble())).times(16) - anchorOffset).toFloat()
        }

        val currentTime = System.currentTimeMillis()
        val deltaTime = lastFrameTime.takeIf { it != 0L }
            ?.let { (currentTime - it).toFloat() / 500f }
        lastFrameTime = currentTime

        deltaTime?.let { delta ->
            particles.forEach { particle ->
                particle.age += (delta * 1000f)
                particle.y -= particle.age * delta

                // With top 0 and size 40, a particle expires once y is below -80.
                if (particle.y < bounds.top - (particle.size * 2f) || particle.size < 0f) {
                    expiredParticles.add(particle)
                }
            }

            if (expiredParticles.isNotEmpty()) {
                particles.removeAll(expiredParticles)
                expiredParticles.clear()
            }
        }

        // Frames stop being posted only when nothing is left to animate.
        if (mainParticle == null && particles.isEmpty()) {
            running = false
        } else {
            Choreographer.getInstance().postFrameCallback(this)
        }

        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        mainParticle?.let { particle ->
            drawParticle(
                canvas = canvas,
                particle = particle
            )
        }

        for (index in 0 until particles.size) {
            val particle = particles[index]
            drawParticle(
                canvas = canvas,
                particle = particle
            )
        }
    }

    private fun drawParticle(canvas: Canvas, particle: Particle) {
        // A fresh drawable is built for each particle on every draw.
        currentEmoji = EmojiSliderFactory.createEmojiDrawable(
            context = context,
            text = particle.mainEmoji,
            size = particle.size,
            rotation = particle.rotation
        )
        // Within ±30 degrees the canvas is rotated around the particle's y before translating;
        // otherwise it only translates, and it rotates after drawing.
        val saveCount = canvas.save()
        if (particle.rotation >= -30 && particle.rotation <= 30) {
            val offset = 150
            var xPos = particle.x - textBounds.width() / 2f
            if (xPos < 50) { // Clamp x to a minimum of 50f
                xPos = 50f
            }
            if (particle.rotation < 0) { // Shift right for negative rotation
                xPos += 100f
            }
            canvas.rotate(particle.rotation, textBounds.centerX().toFloat(), particle.y)
            // Places the emoji 150 px above y and centers it by half its size: y 500, sway -10 and
            // size 40 give 320.
            val yPos = particle.y + particle.sway - offset - particle.size / 2f
            canvas.translate(xPos, yPos)
            currentEmoji?.draw(canvas)
        } else {
            // Rotations above 30 and up to 90 place the emoji 150 px below y; other out-of-range
            // rotations stay 150 px above.
            val offset = if (particle.rotation > 30f && particle.rotation <= 90f) -150 else 150
            var xPos = particle.x - textBounds.width() / 2f
            val yPos = particle.y + particle.sway - offset - particle.size / 2f
            if (xPos < 100) { // Clamp x to a minimum of 100f
                xPos = 100f
            }
            canvas.translate(xPos, yPos)
            currentEmoji?.draw(canvas)
            canvas.rotate(particle.rotation, textBounds.exactCenterX(), particle.y)
        }
        canvas.restoreToCount(saveCount)
    }
}
