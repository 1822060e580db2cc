/*
 * The ring around a group's cover: a gradient stroke of the seen or unseen colours, inset by the
 * border distance, with the given thickness and corner radius. With the border rotation animation
 * the ring turns while iconAnimator runs.
 */
package com.fentavio.storyly.storybar.util.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.view.View
import android.view.animation.LinearInterpolator
import com.fentavio.storyly.storybar.ui.model.StoryGroupAnimation

/**
 * Each setTheme call replaces the constructor's animationDisabled, and that value decides whether
 * an animator exists.
 */
internal class BorderDrawable(context: Context, private var animationDisabled: Boolean) : View(context) {
    var _borderDistance: Int = 0
    var _borderThickness: Int = 0
    var _borderRadius: Float = 0f
    var animationStopped = false
    /**
     * Created by setTheme and null when animation is disabled; this class cancels it but never
     * starts it.
     */
    var iconAnimator: ValueAnimator? = null
        private set

    private var colors: IntArray = intArrayOf(Color.TRANSPARENT, Color.TRANSPARENT)
    private var avatarBackgroundColor: Int = Color.TRANSPARENT
    private var angle = 0f
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val rect = RectF()

    fun setBorderColor(borderColors: List<Int>) {
        // SweepGradient needs at least two colours, so none gives a transparent pair and a single
        // colour is doubled into a solid ring.
        colors = when (borderColors.size) {
            0 -> intArrayOf(Color.TRANSPARENT, Color.TRANSPARENT)
            1 -> intArrayOf(borderColors[0], borderColors[0])
            else -> borderColors.toIntArray()
        }
        invalidate()
    }

    fun setAvatarBackgroundColor(color: Int) {
        avatarBackgroundColor = color
        invalidate()
    }

    fun setTheme(animation: StoryGroupAnimation) {
        animationDisabled = animation == StoryGroupAnimation.Disabled
        // Cancelling the old animator first keeps two animators from writing angle at once.
        iconAnimator?.cancel()
        // One linear full turn every 3000 ms, repeated forever; each frame stores the angle and
        // redraws.
        iconAnimator = if (animationDisabled) null else ValueAnimator.ofFloat(0f, 360f).apply {
            duration = 3000
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener { angle = it.animatedValue as Float; invalidate() }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A stroke straddles its path, so a half-thickness inset keeps it inside: thickness 4 on
        // 100 px gives 2 to 98.
        val half = _borderThickness / 2f
        rect.set(half, half, width - half, height - half)
        strokePaint.strokeWidth = _borderThickness.toFloat()
        strokePaint.shader = SweepGradient(width / 2f, height / 2f, colors, null)
        canvas.save()
        // Only the stroke rotates, about the centre; restore keeps the fill unrotated.
        canvas.rotate(angle, width / 2f, height / 2f)
        canvas.drawRoundRect(rect, _borderRadius, _borderRadius, strokePaint)
        canvas.restore()
        // The fill sits inside the stroke and the gap: thickness 4 and distance 2 give 6 to 94,
        // and radius 20 gives inner radius 14.
        val inset = _borderThickness + _borderDistance.toFloat()
        fillPaint.color = avatarBackgroundColor
        rect.set(inset, inset, width - inset, height - inset)
        val innerRadius = (_borderRadius - inset).coerceAtLeast(0f)
        canvas.drawRoundRect(rect, innerRadius, innerRadius, fillPaint)
    }
}
