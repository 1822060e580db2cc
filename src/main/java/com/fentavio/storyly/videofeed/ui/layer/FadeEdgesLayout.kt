/*
 * Fades children toward the chosen edges by drawing them into an offscreen layer and masking that
 * layer with gradient rectangles in DST_IN mode. Child pixels survive only as far as the gradient
 * is opaque. Each edge's rect and shader are cached and rebuilt in dispatchDraw when its
 * dirtyFlags bit is set: 1 top, 2 bottom, 4 left, 8 right. Only padding and size changes set these
 * bits, so changes to the fade switches or gradient sizes apply after the next such change.
 */
package com.fentavio.storyly.videofeed.ui.layer

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.Shader
import android.view.View
import android.widget.FrameLayout
import kotlin.math.min

internal class FadeEdgesLayout(context: Context) : FrameLayout(context) {
    companion object {
        /**
         * Under DST_IN, transparent means hidden and black means fully shown, so each edge band
         * runs from hidden to shown or the reverse.
         */
        private val transparentToBlack = intArrayOf(0, 0xFF000000.toInt())
        private val blackToTransparent = intArrayOf(0xFF000000.toInt(), 0)
    }

    /**
     * DST_IN scales the existing content by the paint's alpha, so transparent gradient parts erase
     * children and black parts leave them intact.
     */
    private val clearXfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    private val topGradient = Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = clearXfermode }
    private val bottomGradient = Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = clearXfermode }
    private val leftGradient = Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = clearXfermode }
    private val rightGradient = Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = clearXfermode }

    internal var fadeTop = false
    internal var fadeBottom = false
    internal var fadeLeft = false
    internal var fadeRight = true
    /**
     * Band thickness in pixels per edge; zero skips drawing that edge even when its fade switch is
     * on.
     */
    internal var gradientSizeTop = 0
    internal var gradientSizeBottom = 0
    internal var gradientSizeLeft = 0
    internal var gradientSizeRight = 0

    private val topRect = Rect()
    private val bottomRect = Rect()
    private val leftRect = Rect()
    private val rightRect = Rect()

    private var dirtyFlags = 0

    /**
     * Runs with the defaults above, where every size is zero, so no bit is set at construction.
     */
    init {
        if (fadeTop && gradientSizeTop > 0) {
            dirtyFlags = dirtyFlags or 1
        }
        if (fadeLeft && gradientSizeLeft > 0) {
            dirtyFlags = dirtyFlags or 4
        }
        if (fadeBottom && gradientSizeBottom > 0) {
            dirtyFlags = dirtyFlags or 2
        }
        if (gradientSizeRight > 0) {
            dirtyFlags = dirtyFlags or 8
        }
    }

    /**
     * Marks only the edges whose padding actually changes, because each band is inset by the
     * padding.
     */
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        if (paddingLeft != left) {
            dirtyFlags = dirtyFlags or 4
        }
        if (paddingTop != top) {
            dirtyFlags = dirtyFlags or 1
        }
        if (paddingRight != right) {
            dirtyFlags = dirtyFlags or 8
        }
        if (paddingBottom != bottom) {
            dirtyFlags = dirtyFlags or 2
        }
        super.setPadding(left, top, right, bottom)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w != oldw) {
            dirtyFlags = dirtyFlags or 12 // Left and Right dirty
        }
        if (h != oldh) {
            dirtyFlags = dirtyFlags or 3 // Top and Bottom dirty
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        val w = width
        val h = height

        // With nothing visible or nothing to fade, children draw directly without the layer, and
        // the dirty bits stay set for later.
        if (visibility == View.GONE || w == 0 || h == 0 || (!fadeTop && !fadeBottom && !fadeLeft && !fadeRight)) {
            super.dispatchDraw(canvas)
            return
        }

        // Update Top Gradient
        if ((dirtyFlags and 1) == 1) {
            // Clearing the bit means this block runs again only after another padding or size
            // change.
            dirtyFlags = dirtyFlags and 1.inv()
            val availableH = h - paddingTop - paddingBottom
            // The band is capped by the content height: a height of 100, padding of 10 on each
            // side and a size of 30 give a band from y 10 to 40.
            val gHeight = min(gradientSizeTop, availableH)
            val left = paddingLeft
            val top = paddingTop
            val right = w - paddingRight
            val bottom = top + gHeight
            topRect.set(left, top, right, bottom)
            topGradient.shader = LinearGradient(
                left.toFloat(), top.toFloat(), left.toFloat(), bottom.toFloat(),
                transparentToBlack, null, Shader.TileMode.CLAMP
            )
        }

        // Update Left Gradient
        if ((dirtyFlags and 4) == 4) {
            dirtyFlags = dirtyFlags and 4.inv()
            val availableW = w - paddingLeft - paddingRight
            val gWidth = min(gradientSizeLeft, availableW)
            val left = paddingLeft
            val top = paddingTop
            val right = left + gWidth
            val bottom = h - paddingBottom
            leftRect.set(left, top, right, bottom)
            leftGradient.shader = LinearGradient(
                left.toFloat(), top.toFloat(), right.toFloat(), top.toFloat(),
                transparentToBlack, null, Shader.TileMode.CLAMP
            )
        }

        // Update Bottom Gradient
        if ((dirtyFlags and 2) == 2) {
            dirtyFlags = dirtyFlags and 2.inv()
            val availableH = h - paddingTop - paddingBottom
            val gHeight = min(gradientSizeBottom, availableH)
            val left = paddingLeft
            // Anchored to the bottom of the content area: the same height 100, padding 10 and size
            // 30 give a top of 60 and a bottom of 90.
            val top = paddingTop + availableH - gHeight
            val right = w - paddingRight
            val bottom = top + gHeight
            bottomRect.set(left, top, right, bottom)
            bottomGradient.shader = LinearGradient(
                left.toFloat(), top.toFloat(), left.toFloat(), bottom.toFloat(),
                blackToTransparent, null, Shader.TileMode.CLAMP
            )
        }

        // Update Right Gradient
        if ((dirtyFlags and 8) == 8) {
            dirtyFlags = dirtyFlags and 8.inv()
            val availableW = w - paddingLeft - paddingRight
            val gWidth = min(gradientSizeRight, availableW)
            // A size larger than the content width covers all of it: width 200, no padding and
            // size 300 give left 0 and right 200.
            val left = paddingLeft + availableW - gWidth
            val top = paddingTop
            val right = left + gWidth
            val bottom = h - paddingBottom
            rightRect.set(left, top, right, bottom)
            rightGradient.shader = LinearGradient(
                left.toFloat(), top.toFloat(), right.toFloat(), top.toFloat(),
                blackToTransparent, null, Shader.TileMode.CLAMP
            )
        }

        // Children render into this layer so the DST_IN masks erase only their pixels and not what
        // lies behind the view.
        val savedLayer = canvas.saveLayer(0f, 0f, w.toFloat(), h.toFloat(), null, Canvas.ALL_SAVE_FLAG)
        super.dispatchDraw(canvas)

        // Masks are drawn after the children because DST_IN needs the destination pixels already
        // present.
        if (fadeTop && gradientSizeTop > 0) {
            canvas.drawRect(topRect, topGradient)
        }
        if (fadeBottom && gradientSizeBottom > 0) {
            canvas.drawRect(bottomRect, bottomGradient)
        }
        if (fadeLeft && gradientSizeLeft > 0) {
            canvas.drawRect(leftRect, leftGradient)
        }
        if (fadeRight && gradientSizeRight > 0) {
            canvas.drawRect(rightRect, rightGradient)
        }
        // Composites the masked layer back onto the canvas.
        canvas.restoreToCount(savedLayer)
    }
}
