/*
 * Draws a loading placeholder: two text-line bars and a bottom pill in the left half, plus a block
 * filling the right half, each painted with a base color and then overlaid by a
 * transparent-highlight-transparent horizontal gradient. onSizeChanged derives every rect, radius
 * and the first gradient from the view size, and onDraw only paints them. postStartAnimation runs
 * an endless animator that rebuilds the gradient at a new x each frame, and stopAnimation cancels
 * it.
 */
package com.fentavio.storyly.banner.ui.list

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * Placeholder view that draws rounded placeholder shapes with a moving shimmer highlight.
 */
class ShimmerView(context: Context) : View(context, null, 0) {

    private val shaderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val basePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val baseColor = Color.parseColor("#E8E8E8")
    private val highlightColor = Color.parseColor("#F5F5F5")
    private var animator: ValueAnimator? = null
    private var startPending = false
    /**
     * The shimmer gradient spans 2 * halfWidth, one full view width, centered on the animated x.
     */
    private var halfWidth = 0

    private var cornerRadius = 0f
    private var smallCornerRadius = 0f

    // Precomputed layout rects
    private val placeholderRects = mutableListOf<RectF>()
    private val indicatorRect = RectF()
    private val trailingRect = RectF()

    // Precomputed gradient parameters
    private var gradientColors: IntArray? = null
    private var gradientPositions: FloatArray? = null

    init {
        basePaint.color = baseColor
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        halfWidth = w / 2

        val dimW = w.toFloat()
        val dimH = h.toFloat()

        // Radii scale with height only, so a height of 400 gives 10 and 4 px; a height of zero
        // leaves both at zero and onDraw then skips.
        cornerRadius = dimH * 0.025f   // proportional rounding
        smallCornerRadius = dimH * 0.01f

        // Precompute gradient parameters
        gradientColors = intArrayOf(Color.TRANSPARENT, highlightColor, Color.TRANSPARENT)
        gradientPositions = floatArrayOf(0f, 0.5f, 1f)

        // The first gradient is centered at -w/2 and spans -w..0, so before animating the
        // highlight lies left of the view and CLAMP leaves every shape transparent under it.
        shaderPaint.shader = LinearGradient(
            -w * 0.5f - halfWidth, 0f, -w * 0.5f + halfWidth, 0f,
            gradientColors!!, gradientPositions, Shader.TileMode.CLAMP
        )

        // Precompute placeholder rects in the leading half of the view
        placeholderRects.clear()
        // For a 1000x400 view: pageMargin 25, infoStartY 50, infoWidth 450, infoHeight 20, infoGap
        // 10, so the first bar is (25,50,475,70) and the second, truncated to 315 px wide, is
        // (25,80,340,100).
        val pageMargin = dimW * 0.025f       // content padding
        val infoStartY = dimW * 0.05f        // margin from top
        val infoBottomMargin = dimW * 0.05f  // margin from bottom
        val infoWidth = dimW / 2 - pageMargin * 2
        val infoHeight = dimH * 0.05f
        val infoGap = dimW * 0.01f

        // First line
        placeholderRects.add(RectF(
            pageMargin, infoStartY, pageMargin + infoWidth * 1.0f, infoStartY + infoHeight
        ))
        // Second line, 70% of the first one's width
        placeholderRects.add(RectF(
            pageMargin, infoStartY + infoHeight + infoGap, pageMargin + (infoWidth * 0.7).toInt() * 1.0f,
            infoStartY + infoHeight + infoGap + infoHeight
        ))

        // Indicator placeholder at the bottom
        val pillWidth = dimW / 2 * 0.4f
        val pillHeight = dimH * 0.08f
        // The pill sits infoBottomMargin/2 above the bottom, so for 1000x400 it is
        // (25,343,225,375).
        val pillY = dimH - infoBottomMargin / 2 - pillHeight
        indicatorRect.set(pageMargin, pillY, pageMargin + pillWidth, pillY + pillHeight)

        trailingRect.set(dimW * 0.5f, 0f, dimW, dimH)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Nothing is drawn until onSizeChanged has produced a nonzero size and radii.
        if (width <= 0 || height <= 0 || (cornerRadius == 0f && smallCornerRadius == 0f)) return
        if (placeholderRects.isEmpty() || indicatorRect.isEmpty || trailingRect.isEmpty) return

        // Base fill goes first so the mostly transparent shimmer blends over it.
        for (rect in placeholderRects) {
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, basePaint)
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, shaderPaint)
        }
        canvas.drawRoundRect(indicatorRect, smallCornerRadius, smallCornerRadius, basePaint)
        canvas.drawRoundRect(indicatorRect, smallCornerRadius, smallCornerRadius, shaderPaint)

        canvas.drawRect(trailingRect, basePaint)
        canvas.drawRect(trailingRect, shaderPaint)
    }

    internal fun postStartAnimation() {
        startPending = true
        post {
            // post defers the start until queued work such as layout has run; a width still at
            // zero creates no animator.
            if (!startPending || width <= 0) return@post
            startPending = false
            val animatorStartX = -width * 0.5f
            val animatorEndX = width * 1.5f
            // The center moves from -w/2 to 1.5w, so the highlight enters fully off the left edge
            // and leaves fully off the right, repeating every 1500 ms at constant speed.
            animator?.cancel()
            animator = ValueAnimator.ofFloat(animatorStartX, animatorEndX).apply {
                duration = 1500
                repeatCount = ValueAnimator.INFINITE
                interpolator = LinearInterpolator()
                addUpdateListener { va ->
                    val translated = va.animatedValue as Float
                    gradientColors?.let { colors ->
                        gradientPositions?.let { positions ->
                            shaderPaint.shader = LinearGradient(
                                translated - halfWidth, 0f,
                                translated + halfWidth, 0f,
                                colors, positions, Shader.TileMode.CLAMP
                            )
                        }
                    }
                    invalidate()
                }
                start()
            }
        }
    }

    /**
     * Clearing the reference lets a later postStartAnimation build a fresh animator.
     */
    internal fun stopAnimation() {
        startPending = false
        animator?.cancel()
        animator = null
    }
}
