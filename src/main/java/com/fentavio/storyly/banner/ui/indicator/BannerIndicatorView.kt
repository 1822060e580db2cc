/*
 * Lays out a horizontal row of progress indicators for a banner, one per slide or per reachable
 * carousel position. Changing items or style rebuilds every child indicator through
 * rebuildIndicators, while changing currentIndex only resets and refills them. The start, pause
 * and resume methods act on the single indicator at the clamped indicatorIndex. The two time
 * callbacks are copied into each indicator when it is built, so they must be set before items or
 * style first change, and later reassignments reach only indicators built afterwards.
 */
package com.fentavio.storyly.banner.ui.indicator

import android.content.Context
import android.content.res.Resources
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.widget.LinearLayout
import com.fentavio.storyly.banner.R
import com.fentavio.storyly.banner.config.BannerWidgetConfig
import com.fentavio.storyly.banner.data.BannerItem
import com.fentavio.storyly.banner.data.BannerStyleData
import com.fentavio.storyly.banner.data.ProgressIndicatorType
import com.fentavio.storyly.banner.data.TemplateType
import kotlin.NoWhenBranchMatchedException
import kotlin.math.max
import kotlin.math.min

internal class BannerIndicatorView(
    context: Context,
    val config: BannerWidgetConfig
) : LinearLayout(context, null) {
    /**
     * Read inside rebuildIndicators, so leaving either unset makes the first rebuild throw
     * UninitializedPropertyAccessException.
     */
    lateinit var onTimeUpdated: (Long) -> Unit
    lateinit var onTimeCompleted: () -> Unit

    /**
     * Kept in the same order as the child views; the observers clear it together with
     * removeAllViews so list positions and views stay aligned.
     */
    internal val indicators = ArrayList<BannerProgressIndicator>()

    // In a multi-slide carousel one indicator stands for each reachable first visible slide
    private val indicatorCount: Int
        get() {
            // Example: 5 items with 3 slides per view gives 3 indicators; 2 items with 3 per view
            // gives max(1, 0) = 1.
            if (style.template == TemplateType.Carousel && style.slidesPerView > 1) {
                return max(1, items.size - style.slidesPerView + 1)
            }
            return items.size
        }
    /**
     * Clamps currentIndex into the indicator range, e.g. index 4 with 3 indicators gives 2; with
     * no indicators, min gives -1 and coerceAtLeast lifts it to 0. Null while currentIndex is
     * null.
     */
    private val indicatorIndex: Int?
        get() = currentIndex?.let { min(it, indicatorCount - 1).coerceAtLeast(0) }

    /**
     * ObservableProperty stores initial values without calling afterChange, so construction alone
     * builds no indicators.
     */
    internal var style by StyleChangeObserver(BannerStyleData(), this)

    /**
     * Rebuilds on every unequal assignment, unlike style, which rebuilds only while items is
     * non-empty.
     */
    internal var items by ItemsChangeObserver(listOf(), this)

    internal var currentIndex by CurrentIndexObserver(this)

    companion object {
        internal fun rebuildIndicators(view: BannerIndicatorView) {
            // A single indicator or the None type hides the whole row, though indicators are still
            // built for any type other than None.
            view.visibility = if (view.indicatorCount <= 1 || view.style.progressType == ProgressIndicatorType.None) {
                GONE
            } else {
                VISIBLE
            }

            if (view.style.progressType != ProgressIndicatorType.None) {
                if (view.style.hasDotsProgress()) {
                    // The position's ordinal picks the gravity: 0 start, 1 center, 2 end; any
                    // other ordinal throws.
                    view.gravity = when (view.style.progressPosition.ordinal) {
                        0 -> Gravity.BOTTOM or Gravity.START
                        1 -> Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                        2 -> Gravity.BOTTOM or Gravity.END
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
                for (i in 0 until view.indicatorCount) {
                    val indicator = BannerProgressIndicator(
                        ContextThemeWrapper(view.context, R.style.BannerConfig), view.config
                    ).apply {
                        style = view.style
                        // Carousel templates get no bottom margin whatever the progress type;
                        // other templates take it from the type's own dimension.
                        val bottomMargin: Int = when {
                            view.style.template == TemplateType.Carousel -> 0
                            view.style.progressType == ProgressIndicatorType.Dots -> {
                                view.resources.getDimensionPixelSize(R.dimen.st_banner_dot_margin_vertical)
                            }
                            view.style.progressType == ProgressIndicatorType.Dash -> {
                                view.resources.getDimensionPixelSize(R.dimen.st_banner_dash_margin_vertical)
                            }
                            else -> view.resources.getDimensionPixelSize(R.dimen.st_progress_bar_gap_bottom_padding)
                        }
                        layoutParams = when (view.style.progressType) {
                            ProgressIndicatorType.Dash -> {
                                val dashVerticalPadding = view.resources.getDimensionPixelSize(R.dimen.st_banner_dash_margin_vertical)
                                val dashHorizontalPadding = view.resources.getDimensionPixelSize(R.dimen.st_banner_dash_margin_horizontal)
                                // Screen width split across indicators, capped at the maximum dash
                                // width and then raised to at least the minimum, e.g. 1080 px over
                                // 4 indicators tries 270 px before clamping.
                                val dashWidth = max(
                                    min(Resources.getSystem()
                                        .displayMetrics
                                        .widthPixels / view.indicatorCount,
                                        view.resources.getDimensionPixelSize(R.dimen.st_banner_dash_max_width)
                                    ),
                                    view.resources.getDimensionPixelSize(R.dimen.st_banner_dash_min_width)
                                )
                                LinearLayout.LayoutParams(
                                    dashWidth,
                                    view.resources.getDimensionPixelSize(R.dimen.st_banner_dash_height)
                                ).apply {
                                    setMargins(
                                        dashHorizontalPadding,
                                        dashVerticalPadding,
                                        dashHorizontalPadding,
                                        bottomMargin
                                    )
                                }
                            }
                            ProgressIndicatorType.Dots -> {
                                val dotVerticalPadding = view.resources.getDimensionPixelSize(R.dimen.st_banner_dot_margin_vertical)
                                LinearLayout.LayoutParams(
                                    view.resources.getDimensionPixelSize(R.dimen.st_banner_dot_size),
                                    view.resources.getDimensionPixelSize(R.dimen.st_banner_dot_size)
                                ).apply {
                                    setMargins(
                                        view.resources.getDimensionPixelSize(R.dimen.st_banner_dot_margin_horizontal),
                                        dotVerticalPadding,
                                        view.resources.getDimensionPixelSize(R.dimen.st_banner_dot_margin_horizontal),
                                        bottomMargin
                                    )
                                }
                            }
                            else -> {
                                // Zero width with weight 1/count makes the bars share the row
                                // equally, e.g. 4 bars at 0.25 each.
                                LinearLayout.LayoutParams(
                                    0,
                                    LayoutParams.WRAP_CONTENT,
                                    1.0f / view.indicatorCount
                                ).apply {
                                    setMargins(
                                        view.resources.getDimensionPixelSize(R.dimen.st_progress_bar_gap_left_padding),
                                        view.resources.getDimensionPixelSize(R.dimen.st_progress_bar_gap_top_padding),
                                        view.resources.getDimensionPixelSize(R.dimen.st_progress_bar_gap_right_padding),
                                        bottomMargin
                                    )
                                    height = view.resources.getDimensionPixelSize(R.dimen.st_banner_progress_bar_height)
                                }
                            }
                        }

                        // The callbacks are copied now, so reassigning the view's callbacks later
                        // does not reach indicators already built.
                        onTimeCompleted = view.onTimeCompleted
                        onTimeUpdated = view.onTimeUpdated
                    }
                    view.indicators.add(indicator)
                    view.addView(indicator)
                }
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Horizontal padding is 4% of the new width on each side, e.g. 1000 px wide gives 40 px;
        // top and bottom padding are kept.
        val padding = (w * 0.04f).toInt()
        setPadding(padding, paddingTop, padding, paddingBottom)
    }

    /**
     * Resets all indicators and refills those before the current one, then either runs the current
     * indicator's timer or, without autoplay, finishes it at once.
     */
    fun startCurrentIndicator() {
        resetIndicators()
        fillPreviousIndicators()
        indicatorIndex?.let { autoPlaySec ->
            indicators.getOrNull(autoPlaySec)?.let { indicator ->
                if (style.autoPlay) {
                    // Duration comes from the item at currentIndex, not from the indicator
                    // position, so in a carousel the timer uses the item currently shown;
                    // autoPlaySec is only a fallback.
                    indicator.startTimer(items.getOrNull(currentIndex ?: autoPlaySec)?.duration)
                } else {
                    indicator.finish()
                }
            }
        }
    }

    fun pauseCurrentIndicator() {
        indicatorIndex?.let { indicatorIndex ->
            indicators.getOrNull(indicatorIndex)?.pause()
        }
    }

    fun resumeCurrentIndicator() {
        indicatorIndex?.let { indicatorIndex ->
            indicators.getOrNull(indicatorIndex)?.resume()
        }
    }

    /**
     * Only the progress-bar type is filled. With autoplay, the indicators before the current one
     * are finished, e.g. index 2 finishes 0 and 1; without it, the current one is finished too, so
     * 0, 1 and 2.
     */
    fun fillPreviousIndicators() {
        indicatorIndex?.let { indicatorIndex ->
            val fillIndex = if (style.autoPlay) {
                indicatorIndex
            } else {
                indicatorIndex + 1
            }
            if (style.progressType == ProgressIndicatorType.ProgressBar) {
                indicators.take(fillIndex).forEach {
                    it.finish()
                }
            }
        }
    }

    /**
     * Called before any refill and before the observers clear the list, so old indicators are
     * reset while still reachable.
     */
    fun resetIndicators() {
        indicators.forEach {
            it.reset()
        }
    }
}
