/*
 * Shows a rounded badge in the top-right corner of a card icon, holding either static text or a
 * live countdown. setBadgeStyle always hides the previous badge first, then builds the text,
 * colors, padding and background from the style and re-adds the shared text view. hideBadge undoes
 * this and stops the timer. Attaching to a window reapplies the remembered style and detaching
 * hides it, so timers run only while the view is attached.
 */
package com.fentavio.storyly.videofeed.ui.reelslist

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.fentavio.storyly.videofeed.ui.model.VideoFeedGroupBadgeStyle
import com.fentavio.storyly.videofeed.util.formatter.CountdownFormatter
import com.fentavio.storyly.videofeed.util.ui.createRoundedDrawable

import java.util.Date

internal class BadgeView(
    context: Context,
    private val settings: VideoFeedInstanceSetting,
) : RelativeLayout(context) {

    fun badgeTextViewOf(): TextView {
        return this@BadgeView.badgeTextView
    }

    // region Style
    internal var fontSize = 12f

    /**
     * lazy takes the factory as its initializer function, so the same TextView is reused across
     * every style change.
     */
    private val badgeTextView: TextView by lazy(
        BadgeTextViewFactory(context = context, badgeView = this)
    )

    /**
     * Last applied badge style, applied again when the view is attached to a window.
     */
    private var badgeStyle: VideoFeedGroupBadgeStyle? = null

    @JvmField
    internal var timeFormatter: CountdownFormatter? = null
    private var countDownTimer: CountDownTimer? = null

    /**
     * Pixel line height read from the current paint, so it reflects fontSize only after
     * setTextSize has run.
     */
    private val fontLineHeight: Float
        get() = (badgeTextView.paint.fontMetrics.descent - badgeTextView.paint.fontMetrics.ascent)

    /**
     * hideBadge must run first: it cancels any running timer and detaches badgeTextView, because
     * adding a view that already has a parent throws.
     */
    fun setBadgeStyle(badgeStyle: VideoFeedGroupBadgeStyle?) {
        // Remove current badge
        this.hideBadge()

        // Remember style reference
        this.badgeStyle = badgeStyle

        // Setup badge
        val style = badgeStyle ?: return

        // Reached only for a non-null style; the text defaults to white and, below, the background
        // to black.
        val badgeTextColor = style.textColor ?: Color.WHITE
        // Text priority: a countdown when endTime is set, otherwise style.text, otherwise empty.
        val badgeText: String =
            style.endTime?.let {
                // endTime is treated as seconds: it is scaled to milliseconds and the current time
                // subtracted, so an end 90 s away gives diffInMs of about 90000.
                it.toLong().also { time ->
                    timeFormatter = CountdownFormatter(
                        style.template,
                        time
                    )

                    // Start countdown timer if endtime defined
                    countDownTimer =
                        CountdownTextTimer(
                            this,
                            (time * 1000L) - Date().time
                        ).start()
                }

                // The initial text comes from the formatter just built, before any timer callback.
                timeFormatter?.format() ?: ""
            } ?: style.text ?: ""

        badgeTextView.also {
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
            it.text = badgeText
            it.setTypeface(settings.card.text.font)
            it.setTextColor(badgeTextColor)
        }

        val textHeight = fontLineHeight
        // For example, a 20 px line height gives paddingY 6 (6.4 truncated) and paddingX 10.
        val paddingY = (textHeight * 0.32).toInt()
        val paddingX = (textHeight * 0.5).toInt()

        // Background
        val sizeWithPadding = (textHeight + paddingY * 2).toInt()
        // Continuing that example, sizeWithPadding is 32 and the radius about 5.3 px, which is
        // truncated to 5 for the margins below.
        val radius = 0.167 * sizeWithPadding
        val backgroundColor = style.backgroundColor ?: Color.BLACK
        this.background = createRoundedDrawable(
            color = backgroundColor,
            cornerRadius = radius.toFloat(),
        )
        visibility = View.VISIBLE

        // Set margins for the badge relative to icons and padding inside the icon
        val margin = radius.toInt()
        (this.layoutParams as FrameLayout.LayoutParams).apply {
            // The cast requires the badge to already be inside a FrameLayout parent; reassigning
            // layoutParams makes the new margins take effect.
            topMargin = margin
            rightMargin = margin
        }.also {
            layoutParams = it
        }

        val height = LayoutParams.WRAP_CONTENT

        val badgeLayoutParams = RelativeLayout.LayoutParams::class.java.getConstructor(
            Int::class.java,
            Int::class.java,
        ).newInstance(
            LayoutParams.WRAP_CONTENT,
            height,
        )
        setPadding(paddingX, paddingY, paddingX, paddingY)

        addView(badgeTextView, badgeLayoutParams)
    }

    fun hideBadge() {
        countDownTimer?.cancel()
        countDownTimer = null

        this.removeView(badgeTextView)
        // INVISIBLE rather than GONE keeps the badge's space in the layout.
        visibility = View.INVISIBLE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reapplies the remembered style, which restarts the countdown from the current time after
        // reattachment.
        setBadgeStyle(badgeStyle)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the timer while detached; badgeStyle is kept for the next attach.
        hideBadge()
    }
}
