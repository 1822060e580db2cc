/*
 * Confetti thrown over a layer after a right quiz answer: one burst from the layer's centre,
 * drawn frame by frame until the pieces have fallen out of the view.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.fentavio.storyly.storybar.util.animation.emitters.ConfettiEmitter
import com.fentavio.storyly.storybar.util.animation.emitters.Emitter
import com.fentavio.storyly.storybar.util.animation.models.CircleShape
import com.fentavio.storyly.storybar.util.animation.models.EmitterConfig
import com.fentavio.storyly.storybar.util.animation.models.ParticleSize
import com.fentavio.storyly.storybar.util.animation.models.Vector2
import com.fentavio.storyly.storybar.util.animation.modules.SpawnLocation
import com.fentavio.storyly.storybar.util.animation.modules.Velocity
import java.util.Random

/**
 * Each frame moves and draws every particle of the emitter, drops the ones below the view, and
 * removes the view from its parent once none are left.
 */
@SuppressLint("ViewConstructor")
internal class ConfettiView(context: Context, private val emitter: ConfettiEmitter) : View(context) {
    /**
     * Passed to each particle's update on every frame; canvas y grows downward, so a positive y
     * pulls the pieces toward the bottom.
     */
    private val gravity = Vector2(0f, 0.3f)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        emitter.particles.forEach {
            it.update(gravity)
            it.draw(canvas)
        }
        // Only the bottom edge counts: a piece that drifts off a side stays in the list until it
        // also falls below the height.
        emitter.particles.removeAll { it.p.y > height }
        // The next frame is scheduled only while pieces remain, so the animation stops and the
        // view detaches by itself.
        if (emitter.particles.isEmpty()) (parent as? ViewGroup)?.removeView(this) else postInvalidateOnAnimation()
    }

    companion object {
        private val colors = intArrayOf(Color.parseColor("#FF4D50"), Color.parseColor("#189FFF"), Color.parseColor("#51C41A"), Color.YELLOW)

        /** Throws one burst over [layer]; returns the confetti view added to it. */
        fun burst(layer: ViewGroup): ConfettiView {
            val random = Random()
            val location = SpawnLocation(random).apply {
                // The layer must already be laid out, because at zero width and height the spawn
                // area is zero.
                spawnWidth = layer.width / 2f
                spawnHeight = layer.height / 2f
            }
            val velocity = Velocity(random).apply {
                // Launch angles span the half turn from π to 2π radians, and speeds lie between 4
                // and 12.
                minAngle = Math.PI
                maxAngle = 2 * Math.PI
                minSpeed = 4f
                maxSpeed = 12f
            }
            // The emitter holds PIECES, which is 40, and emit() is called on it once the
            // ConfettiEmitter has wrapped it.
            val emitter = Emitter(PIECES)
            val confetti = ConfettiEmitter(
                location, velocity, arrayOf(ParticleSize(12f), ParticleSize(18f)), arrayOf(CircleShape), colors,
                EmitterConfig(false), emitter
            )
            emitter.emit()
            // Added last with match-parent size, so it covers the whole layer and draws above the
            // layer's other children.
            return ConfettiView(layer.context, confetti).also {
                layer.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
        }

        private const val PIECES = 40
    }
}
