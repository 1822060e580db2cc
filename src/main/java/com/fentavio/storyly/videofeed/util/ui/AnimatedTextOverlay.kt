/*
 * Frame that slides in its lazily created text view: animate adds it as a child sized to all its
 * lines, then plays a decelerating move and a fade-in to its current alpha together, the fade
 * taking half of the run, which is 600 ms or 1500 ms when isSlow. Call animate once per overlay,
 * since it adds textView as a child.
 */
package com.fentavio.storyly.videofeed.util.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.fentavio.storyly.videofeed.data.AnimationDirection

internal class AnimatedTextOverlay(context: Context) : FrameLayout(context) {

    internal val textView by lazy { AppCompatTextView(context) }
    var isSlow: Boolean = false

    fun animate(direction: AnimationDirection?) {
        val fullAnimDuration = if (isSlow) { 1500L } else { 600L }
        textView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        // The unconstrained measure sets lineCount; three 20 px lines give a height of 60.
        val totalHeight = textView.lineHeight * textView.lineCount
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, totalHeight))
        // Ascending moves from one line below to the last line's top, 20 to -40 for those lines;
        // otherwise the text drops from -60 to 0.
        val y0 = if (direction == AnimationDirection.Ascending) {
            textView.lineHeight.toFloat()
        } else {
            (-totalHeight).toFloat()
        }
        val y1 = if (direction == AnimationDirection.Ascending) {
            (textView.lineHeight - totalHeight).toFloat()
        } else {
            0f
        }
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(
                    textView,
                    "translationY",
                    y0,
                    y1
                ).apply {
                    interpolator = DecelerateInterpolator()
                    duration = fullAnimDuration
                },
                ObjectAnimator.ofFloat(
                    textView,
                    "alpha",
                    0f,
                    textView.alpha
                ).apply {
                    interpolator = DecelerateInterpolator()
                    duration = fullAnimDuration / 2
                }
            )
            start()
        }
    }
}
