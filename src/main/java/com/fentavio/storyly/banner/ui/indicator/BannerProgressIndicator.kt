/*
 * Drives a banner's display time as a horizontal progress bar. startTimer either animates progress
 * from zero to max over the duration or fills the bar at once for dot-style progress. It also
 * starts a CountdownTimer whose tick and finish handlers are callback objects built on this view.
 * pause and resume keep the animator and the timer in step by saving the animator's play time and
 * the timer's remaining time, then restoring both. reset cancels both and returns progress to 0 of
 * 1000, and finish cancels both and fills the bar.
 */
package com.fentavio.storyly.banner.ui.indicator

import android.animation.ObjectAnimator
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.SystemClock
import android.view.ContextThemeWrapper
import android.view.animation.LinearInterpolator
import android.widget.ProgressBar
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import com.fentavio.storyly.banner.R
import com.fentavio.storyly.banner.config.BannerWidgetConfig
import com.fentavio.storyly.banner.data.BannerStyleData
import com.fentavio.storyly.banner.data.ProgressIndicatorType
import com.fentavio.storyly.banner.util.CountdownTimer
import kotlin.math.ceil

@Suppress("DEPRECATION")
internal class BannerProgressIndicator(
    themeWrapper: ContextThemeWrapper,
    config: BannerWidgetConfig
) : ProgressBar(themeWrapper, null, android.R.attr.progressBarStyleHorizontal) {
    /**
     * The countdown for the current run. It is null before startTimer and after reset; finish
     * cancels it but keeps the reference.
     */
    private var timer: CountdownTimer? = null
    private var animator: ObjectAnimator? = null
    /**
     * Animator play time in milliseconds, saved by pause and applied then cleared by resume.
     */
    private var elapsedOnPause: Long = 0
    private var paused: Boolean = false
    private val progressLayerDrawable: LayerDrawable
        get() = progressDrawable as LayerDrawable
    /**
     * Backs style with a default BannerStyleData and is handed this view.
     */
    private val styleDelegate = ProgressBarStyleObserver(
        BannerStyleData(),
        this
    )
    internal var style by styleDelegate


    /**
     * Reading either of these before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var onTimeUpdated: (Long) -> Unit
    lateinit var onTimeCompleted: () -> Unit

    init {
        // The drawable is picked from the style as it stands at construction.
        val resId = when (style.progressType) {
            ProgressIndicatorType.ProgressBar, ProgressIndicatorType.None -> R.drawable.st_banner_progress_bar
            ProgressIndicatorType.Dots -> R.drawable.st_banner_dot
            ProgressIndicatorType.Dash -> R.drawable.st_banner_dash
        }
        progressDrawable = AppCompatResources.getDrawable(context, resId)

        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS

        // Tinting must come after progressDrawable is set because it reads that drawable's layers;
        // reset then sets max before any timer runs.
        applyTint()
        reset()
    }

    fun reset() {
        animator?.cancel()
        animator = null
        timer?.let { countdownTimer ->
            // Drops pending ticks and marks the timer as cancelled
            synchronized(countdownTimer) {
                countdownTimer.handler.removeMessages(1)
                countdownTimer.cancelled = true
            }
        }
        timer = null
        progress = 0
        // Max sets the resolution: startTimer's step is the duration divided by 1000.
        max = 1000
        elapsedOnPause = 0
        paused = false
    }

    fun startTimer(duration: Long?) {
        // A null duration becomes 7000 ms, giving step = ceil(7000 / 1000) = 7; for 2500 ms the
        // step is ceil(2.5) = 3.
        var currentDuration = duration ?: 7000L
        val step = ceil(currentDuration / max.toDouble()).toLong()

        val elapsed = 0L

        progress = if (currentDuration > 0L) (elapsed / currentDuration).toInt() else 0

        // Dot-style progress is filled at once with no animator, so pause and resume then act on
        // the timer only.
        if (style.hasDotsProgress()) {
            progress = max
        } else {
            // Animates the "progress" property through setProgress, linearly up to max over the
            // whole duration.
            animator = ObjectAnimator.ofInt(
                this,
                "progress",
                progress,
                max
            ).apply {
                interpolator = LinearInterpolator()
                setDuration(currentDuration)
            }
            animator?.start()
        }

        // Both handlers are set before the first message is posted, so the first tick or an
        // immediate finish already has them.
        val countdownTimer = CountdownTimer(context, currentDuration, step).apply {
            onFinish = TimeCompletedCallback( this@BannerProgressIndicator )
            onTick = TimeUpdatedCallback( this@BannerProgressIndicator )
        }
        // A non-positive duration completes at once, otherwise the first tick is scheduled
        synchronized(countdownTimer) {
            // A duration of 0 or less calls onFinish at once inside the lock and posts no message.
            if (currentDuration <= 0L) {
                countdownTimer.onFinish?.invoke()
            } else {
                // The end time uses elapsedRealtime, which is monotonic, so wall-clock changes do
                // not shift it.
                countdownTimer.endTime = SystemClock.elapsedRealtime() + currentDuration
                countdownTimer.handler.sendMessage(countdownTimer.handler.obtainMessage(1))
            }
        }
        // An earlier timer is not cancelled here; reset does that, so it should come first.
        timer = countdownTimer
        paused = false
    }

    fun finish() {
        animator?.cancel()
        timer?.let { countdownTimer ->
            synchronized(countdownTimer) {
                countdownTimer.handler.removeMessages(1)
                countdownTimer.cancelled = true
            }
        }
        progress = max
    }

    fun pause() {
        animator?.apply {
            // The play time is read before cancel so that resume can seek back to it.
            elapsedOnPause = currentPlayTime
            cancel()
        }
        timer?.let { countdownTimer ->
            // Keeps the remaining time so that resume can continue from it
            synchronized(countdownTimer) {
                // The guard makes a repeated pause keep the first remaining time; for example, an
                // end time of 10000 read at 7000 leaves 3000.
                if (!countdownTimer.paused) {
                    countdownTimer.paused = true
                    countdownTimer.pauseTimeRemaining =
                        countdownTimer.endTime - SystemClock.elapsedRealtime()
                }
            }
        }
        paused = true
    }

    fun resume() {
        // start() restarts the animation and setting currentPlayTime seeks it, so a 7000 ms run
        // paused at 2000 continues with 5000 ms left.
        animator?.let { animator ->
            if (paused) {
                animator.start()
                animator.currentPlayTime = elapsedOnPause
                elapsedOnPause = 0
                paused = false
            }
        }
        timer?.let { countdownTimer ->
            synchronized(countdownTimer) {
                // Remaining 3000 resumed at 20000 gives an end time of 23000, and a fresh tick is
                // posted.
                if (countdownTimer.paused) {
                    countdownTimer.paused = false
                    countdownTimer.endTime =
                        SystemClock.elapsedRealtime() + countdownTimer.pauseTimeRemaining
                    countdownTimer.handler.sendMessage(countdownTimer.handler.obtainMessage(1))
                }
            }
        }
    }

    fun applyTint() {
        val backgroundProgressColor: Int

        // The progress bar uses its own background color; dots and dashes use the progress color
        // at alpha 76 of 255, about 30%.
        when (style.progressType) {
            ProgressIndicatorType.ProgressBar, ProgressIndicatorType.None -> {
                backgroundProgressColor = style.progressBackgroundColor.color
            }

            ProgressIndicatorType.Dots, ProgressIndicatorType.Dash -> {
                backgroundProgressColor =
                    ColorUtils.setAlphaComponent(style.progressColor.color, 76)
            }
        }


        // API 21 and up tints the layers directly; older versions clear and then set an SRC_ATOP
        // color filter on each layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DrawableCompat.setTint(
                progressLayerDrawable.findDrawableByLayerId(android.R.id.background),
                backgroundProgressColor
            )
            DrawableCompat.setTint(
                progressLayerDrawable.findDrawableByLayerId(android.R.id.progress),
                style.progressColor.color
            )
        } else {
            val combinedTintMode = PorterDuff.Mode.SRC_ATOP
            progressLayerDrawable.findDrawableByLayerId(android.R.id.background).also {
                it.clearColorFilter()
                it.setColorFilter(
                    PorterDuffColorFilter(
                        backgroundProgressColor,
                        combinedTintMode
                    )
                )
            }
            progressLayerDrawable.findDrawableByLayerId(android.R.id.progress).also {
                it.clearColorFilter()
                it.setColorFilter(
                    PorterDuffColorFilter(
                        style.progressColor.color,
                        combinedTintMode
                    )
                )
            }

        }
    }

}
