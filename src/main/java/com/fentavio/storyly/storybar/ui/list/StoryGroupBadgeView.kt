/*
 * Shows a small rounded label on a story group, holding either fixed text or a countdown to an end
 * time. applyStyle always calls reset first and then stores the style. It places the view inside a
 * FrameLayout parent by badge position and offset, and sizes padding, height and corner from the
 * text's font line height. Only then does it attach the text view. reset cancels any timer,
 * removes the text view and hides the badge. Attaching to a window re-applies the stored style and
 * detaching resets it, so a countdown only runs while the view is attached.
 */
package com.fentavio.storyly.storybar.ui.list

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.fentavio.storyly.storybar.ui.model.StoryGroupBadgeStyle
import com.fentavio.storyly.storybar.util.formatter.CountdownFormatter
import com.fentavio.storyly.storybar.util.ui.BackgroundDrawableFactory
import java.util.Date

internal class StoryGroupBadgeView(context: Context, internal val settings: StoryBarInstanceSettings) : RelativeLayout(context) {

    /**
     * The text view is created on first use and shows a single centred line, ellipsized at the
     * end.
     */
    private val badgeTextViewLazy = lazy { AppCompatTextView(context).apply {
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        gravity = Gravity.CENTER_HORIZONTAL
    }
    }
    private val badgeTextView: AppCompatTextView by badgeTextViewLazy
    @JvmField
    var timeFormatter: CountdownFormatter? = null
    private var countDownTimer: CountDownTimer? = null
    private var badgeStyle: StoryGroupBadgeStyle? = null
    /**
     * Ascent is negative, so descent minus ascent gives the full line height in pixels of the
     * current paint. Padding, badge height and corner all derive from it.
     */
    private val fontLineHeight: Float
        get() = badgeTextView.paint.fontMetrics.descent -
                badgeTextView.paint.fontMetrics.ascent

    /**
     * Worked example: a line height of 30 gives padding 9.9, height 39.9 and corner 9.975. Each
     * side is then padded by 4 px, the text view is 39 px tall and its max width is iconSize minus
     * 9.
     */
    fun applyStyle(style: StoryGroupBadgeStyle?) {
        // Resetting first stops repeated calls from adding the text view twice or leaving an older
        // timer running.
        reset()

        // The style is stored before the null check, so onAttachedToWindow re-applies the latest
        // value and a null clears it.
        badgeStyle = style

        // With a null style the badge stays invisible, as reset left it.
        if (style == null) {
            return
        }

        val textColor = style.textColor ?: Color.WHITE
        val backgroundColor = style.backgroundColor ?: Color.BLACK

        val baseSize = fontLineHeight
        val padding = baseSize * 0.33f
        val height = baseSize + padding
        val corner = (height * 1/4)

        // Gravity and margins are only set when the parent params are FrameLayout.LayoutParams.
        // Margins are zeroed first so an offset from a previous position does not persist.
        layoutParams = (layoutParams as? FrameLayout.LayoutParams).also { layoutParams ->
            layoutParams?.setMargins(0, 0, 0, 0)
            // Position ordinals are laid out in rows: 0-2 top, 3-5 center, 6-8 bottom
            when (settings.cover.badgePosition.ordinal) {
                0, 1, 2 -> {
                    layoutParams?.gravity = Gravity.TOP
                    layoutParams?.topMargin = settings.cover.badgeOffset.y.toInt()
                }
                3, 4, 5 -> {
                    layoutParams?.gravity = Gravity.CENTER_VERTICAL
                }
                6, 7, 8 -> {
                    layoutParams?.gravity = Gravity.BOTTOM
                    layoutParams?.bottomMargin = settings.cover.badgeOffset.y.toInt()
                }
            }

            // Within each row the ordinals go left, center, right
            when (settings.cover.badgePosition.ordinal) {
                // Gravity is OR'd so the vertical part chosen above is kept. For example, ordinal
                // 8 gives BOTTOM or RIGHT, with both bottom and right margins taken from the
                // offset.
                0, 3, 6 -> {
                    layoutParams?.gravity =
                        (layoutParams?.gravity ?: 0) or Gravity.LEFT
                    layoutParams?.leftMargin = settings.cover.badgeOffset.x.toInt()
                }
                1, 4, 7 -> {
                    layoutParams?.gravity =
                        (layoutParams?.gravity ?: 0) or Gravity.CENTER_HORIZONTAL
                }
                2, 5, 8 -> {
                    layoutParams?.gravity =
                        (layoutParams?.gravity ?: 0) or Gravity.RIGHT
                    layoutParams?.rightMargin = settings.cover.badgeOffset.x.toInt()
                }
            }
        }

        // The background is built from the chosen colour and the corner value, a quarter of the
        // badge height.
        background = BackgroundDrawableFactory(
            backgroundColor,
            corner
        )
        isVisible = true

        val textToShow: String
        val endTime = style.endTime
        if (endTime != null) {
            // endTime is treated as seconds since the epoch and is compared with the current time
            // in milliseconds. An end time 1000 s away gives about 1,000,000 ms remaining, and a
            // past end time gives a negative value.
            val endTimeInSec = endTime.toLong()
            timeFormatter = CountdownFormatter(
                style.template,
                endTimeInSec
            )

            val remainingTimeInMillis = endTimeInSec * 1000 - Date().time
            countDownTimer = TextCountDownTimer(this, remainingTimeInMillis).start()

            // The first text comes straight from the formatter, so the badge is filled before the
            // timer runs.
            textToShow = timeFormatter?.format().orEmpty()
        } else {
            textToShow = style.text.orEmpty()
        }

        // Half the padding goes on each side.
        setPadding(padding.times(0.5f).toInt(), padding.times(0.5f).toInt(), padding.times(0.5f).toInt(), padding.times(0.5f).toInt())
        addView(badgeTextView, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height.toInt()))
        badgeTextView.text = textToShow
        // Text wider than the icon size minus the padding is ellipsized.
        badgeTextView.maxWidth = settings.cover.width - padding.toInt()
        badgeTextView.setTextColor(textColor)
    }

    fun reset() {
        countDownTimer?.cancel()
        countDownTimer = null
        removeView(badgeTextView)
        // The badge is made invisible rather than gone, so its layout space is kept.
        isInvisible = true
    }

    /**
     * Re-applying restarts any countdown with a freshly computed remaining time.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        applyStyle(badgeStyle)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        reset()
    }

    companion object {
        @JvmStatic
        fun textViewOf(view: StoryGroupBadgeView): TextView = view.badgeTextView
    }
}
