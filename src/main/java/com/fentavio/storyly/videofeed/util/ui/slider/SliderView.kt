/*
 * The rating slider: a track (SliderTrackDrawable) filled up to the value and the layer's emoji as
 * the thumb. Dragging reports the start and the end of the interaction; letting go reports the
 * value (0..100) once, after which the slider stays put, and sends a burst of the emoji up from
 * the thumb (ParticleDrawable, drawn over the window).
 */
package com.fentavio.storyly.videofeed.util.ui.slider

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.Choreographer
import android.view.MotionEvent
import android.view.View
import kotlin.math.roundToInt

/**
 * Touch handling is built around isLocked: one release reports a value and locks the slider, so
 * onValueSelected fires at most once until something outside sets isLocked back to false.
 */
internal class SliderView(context: Context, private val sdkScale: Float) : View(context) {

    /**
     * Drawn as the thumb and copied into every burst particle; an empty string draws no thumb.
     */
    internal var emoji: String = ""
    internal var onInteractionStarted: () -> Unit = {}
    internal var onInteractionEnded: () -> Unit = {}
    /**
     * Receives the final progress after the release, once onInteractionEnded has run.
     */
    internal var onValueSelected: (Int) -> Unit = {}

    /**
     * The value, 0..100.
     */
    internal var progress: Int = 0
        set(value) {
            // Out-of-range values are clamped before the track sees them: 150 becomes 100 and a
            // fill fraction of 1.0, -5 becomes 0.
            field = value.coerceIn(0, MAX)
            track.progressFraction = field / MAX.toFloat()
            invalidate()
        }

    /**
     * While true, onTouchEvent returns false, so touches are not consumed and go on to the views
     * below.
     */
    internal var isLocked = false

    private val density = resources.displayMetrics.density
    /**
     * A scale of zero or less falls back to 1, so the bar and emoji sizes never collapse to zero.
     */
    private val scale = if (sdkScale > 0f) sdkScale else 1f
    /**
     * Bar height is 8 dp × density × scale, e.g. 8 × 2 × 1 = 16 px with a corner radius of 8 px,
     * which rounds the ends fully; the callback lets the drawable's own invalidations redraw this
     * view.
     */
    private val track = SliderTrackDrawable().apply {
        progressFraction = 0f
        barHeight = BAR_HEIGHT_DP * density * scale
        height = barHeight
        cornerRadius = barHeight / 2
        startColor = 0xFFC41A9E.toInt()
        endColor = 0xFFFF4D50.toInt()
        callback = this@SliderView
    }
    /**
     * Centre alignment makes the x given to drawText the middle of the emoji, which onDraw and
     * burst both use as the thumb position.
     */
    private val emojiPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        color = Color.BLACK
        textSize = EMOJI_SIZE_DP * density * scale
    }

    internal fun setColors(start: Int, end: Int) {
        track.startColor = start
        track.endColor = end
        invalidate()
    }

    /**
     * The track is inset by the thumb radius on each side so the emoji stays inside the view at 0
     * and 100; e.g. w = 300, no padding, text size 56 → radius 28 → track 28..272.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        track.setBounds(paddingLeft + thumbRadius(), 0, w - paddingRight - thumbRadius(), h)
    }

    private fun thumbRadius(): Int = (emojiPaint.textSize / 2).roundToInt()

    override fun onDraw(canvas: Canvas) {
        track.draw(canvas)
        // The thumb follows progress across the track: left 28, width 244, progress 50 → x = 28 +
        // 122 = 150.
        val x = track.bounds.left + track.bounds.width() * progress / MAX.toFloat()
        // Ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline to centre the glyph vertically.
        val y = height / 2f - (emojiPaint.descent() + emojiPaint.ascent()) / 2
        canvas.drawText(emoji, x, y, emojiPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isLocked) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Stops the parent from taking over the gesture, so a horizontal drag moves the
                // slider instead of scrolling a container.
                parent?.requestDisallowInterceptTouchEvent(true)
                onInteractionStarted()
                progress = valueAt(event.x)
            }
            MotionEvent.ACTION_MOVE -> progress = valueAt(event.x)
            MotionEvent.ACTION_UP -> {
                progress = valueAt(event.x)
                // Locking comes before the burst and the callbacks, so any touch that arrives
                // while they run is already ignored.
                isLocked = true
                burst()
                onInteractionEnded()
                onValueSelected(progress)
            }
            // A cancelled gesture ends the interaction without locking or reporting a value, so
            // the slider can still be used.
            MotionEvent.ACTION_CANCEL -> onInteractionEnded()
        }
        return true
    }

    private fun burst() {
        val particles = ParticleDrawable(context)
        // The particles are drawn over the root view, so their position is in window coordinates:
        // the view's window offset plus the thumb's x within the view.
        val at = IntArray(2).also { getLocationInWindow(it) }
        val x = at[0] + track.bounds.left + track.bounds.width() * progress / MAX.toFloat()
        repeat(BURST_SIZE) { index ->
            particles.particles += Particle(emoji).apply {
                this.x = x
                y = at[1] + height / 2f
                // Sizes step from the minimum towards the maximum by a fifth each: indices 0..4
                // give min, min + 0.2·range, … min + 0.8·range.
                size = particles.minParticleSize + (particles.maxParticleSize - particles.minParticleSize) * index / BURST_SIZE.toFloat()
                // With five particles, (index − 2) × 10 gives rotations of −20, −10, 0, 10 and 20
                // degrees.
                rotation = (index - BURST_SIZE / 2) * 10f
            }
        }
        rootView.overlay.add(particles)
        // The drawable is registered as a frame callback so the choreographer drives its
        // animation.
        Choreographer.getInstance().postFrameCallback(particles)
    }

    private fun valueAt(x: Float): Int {
        // Before layout the track has zero width; the current progress is kept instead of dividing
        // by zero.
        val width = track.bounds.width().takeIf { it > 0 } ?: return progress
        // x = 150 on a track from 28 with width 244 gives 122 / 244 × 100 = 50; touches past
        // either end clamp to 0 or 100.
        return ((x - track.bounds.left) / width * MAX).roundToInt().coerceIn(0, MAX)
    }

    private companion object {
        const val MAX = 100
        const val BAR_HEIGHT_DP = 8f
        const val EMOJI_SIZE_DP = 28f
        const val BURST_SIZE = 5
    }
}
