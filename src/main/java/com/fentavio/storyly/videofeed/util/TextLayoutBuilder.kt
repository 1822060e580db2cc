/*
 * Splits a laid-out text view's rendered text into pieces and rebuilds it as a vertical stack of
 * horizontal rows, with one small text view or rolling counter overlay per piece, so each piece
 * can be animated on its own. buildTextLayout reads line breaks and ellipsis from the source
 * view's layout and turns the alignment into a gravity. It then creates and styles one child view
 * per piece and records every child in animatableTextViews in creation order. createStyledText
 * adds the underline and strike-through decoration to each piece. The source view must already be
 * measured, or no rows are produced.
 */
package com.fentavio.storyly.videofeed.util

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StrikethroughSpan
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup.LayoutParams
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.fentavio.storyly.coreinternal.util.font.STRTextView
import com.fentavio.storyly.videofeed.config.styling.TextDecoration
import com.fentavio.storyly.videofeed.data.AnimatedBy
import com.fentavio.storyly.videofeed.data.AnimationDirection
import com.fentavio.storyly.videofeed.data.HorizontalAlignment
import com.fentavio.storyly.videofeed.data.StorylyLayerItem
import com.fentavio.storyly.videofeed.data.TextContent
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.TextLayerView
import com.fentavio.storyly.videofeed.util.ui.AnimatedTextOverlay

internal fun TextLayerView.buildTextLayout(
    context: Context,
    textView: STRTextView,
    storylyLayerItem: StorylyLayerItem,
    textSize: Float,
    lineHeight: Int,
    isLtr: Boolean
): LinearLayout {
    // Replaced on every call, so the list holds only this build's views, in the same row-by-row,
    // left-to-right order in which they are added below.
    this.animatableTextViews = mutableListOf()
    val textContent = storylyLayerItem.storylyLayer as? TextContent
    val animationScheme = storylyLayerItem.animationScheme

    // The outer list has one entry per rendered line and the inner list one string per child view.
    // Without a scheme, animatedBy is null and so differs from Box, so the text is still split
    // into single characters.
    val characterLines: List<List<String>> = when {
        animationScheme?.effectType == "counter" || animationScheme?.animatedBy != AnimatedBy.Box -> run {
            // An empty text gives no rows.
            val text = textView.text ?: return@run emptyList()
            if (text.isEmpty()) return@run emptyList()

            val result = mutableListOf<List<String>>()

            try {
                // Before measurement lineCount is 0 or layout is null; either way the result is
                // empty, because any exception is caught below.
                for (i in 0 until textView.lineCount) {
                    val lineStart = textView.layout.getLineStart(i)
                    val lineEnd = textView.layout.getLineEnd(i)
                    // Line ranges include trailing spaces and newlines, so trimming keeps them
                    // from becoming their own pieces.
                    var line = text.subSequence(startIndex = lineStart, endIndex = lineEnd).trim()

                    // For a line truncated by ellipsizing, the visible part is kept and three dots
                    // are appended in place of the hidden text.
                    if (textView.layout.getEllipsisCount(i) > 0) {
                        line = line.subSequence(0, textView.layout.getEllipsisStart(i)).toString() + "..."
                    }

                    when (animationScheme?.animatedBy) {
                        // Box is reached only for counter schemes, and keeps the whole line as one
                        // piece.
                        AnimatedBy.Box -> result.add(listOf(line.toString()))
                        // The lookbehind split keeps each space on the end of the word before it,
                        // so "Hi there" becomes ["Hi ", "there"].
                        AnimatedBy.Word -> result.add(line.split("(?<=\\s)".toRegex()))
                        else -> result.add(line.map { it.toString() })
                    }
                }
            } catch (ex: Exception) {
                return@run emptyList()
            }

            result
        }

        else -> {
            // Box animation without a counter yields no pieces, so the returned layout has no
            // rows.
            emptyList()
        }
    }

    // `let` rather than `?.let` lets a null alignment through, and null falls back to LEFT. AUTO
    // follows the text direction: an RTL layout gets RIGHT.
    val alignment = textContent?.horizontalAlignment.let {
        if (it == HorizontalAlignment.AUTO) {
            if (isLtr) HorizontalAlignment.LEFT else HorizontalAlignment.RIGHT
        } else {
            it ?: HorizontalAlignment.LEFT
        }
    }

    val gravity = when (alignment) {
        HorizontalAlignment.LEFT -> Gravity.LEFT
        HorizontalAlignment.CENTER -> Gravity.CENTER
        HorizontalAlignment.RIGHT -> Gravity.RIGHT
        // Present only so the `when` is exhaustive, since AUTO was already resolved above.
        HorizontalAlignment.AUTO -> Gravity.LEFT
    }

    val linesLayout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(0, 0, 0, 0)
    }

    characterLines.forEach { line ->
        val lineLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            // Gravity is set on each row, and rows span the full width, so the pieces line up as
            // the source text did.
            setGravity(gravity)
            setPadding(0, 0, 0, 0)
        }

        line.forEachIndexed { index, char ->
            val text = char.createStyledText(textContent)
            // A counter piece becomes an overlay whose text is a newline-separated column of rows.
            val animatableTextView = if (animationScheme?.effectType == "counter") {
                val direction = animationScheme.animationDirection
                val counterOverlay = AnimatedTextOverlay(context).apply {
                    this.isSlow = TextUtils.isDigitsOnly(char)
                    val rollingText: MutableList<CharSequence> = if (this.isSlow) {
                        // Each later position gets a longer column of random digits. Index 0 gives
                        // 8 random rows plus the real digit (9 rows); index 2 gives 14 plus 1 (15
                        // rows). Ascending puts the real digit last, and otherwise it goes first.
                        val x = 8 + index * 3
                        (0 until x).mapTo(mutableListOf<CharSequence>()) {
                            (0..9).random().toString()
                        }.apply {
                            if (direction == AnimationDirection.Ascending) add(char) else add(0, char)
                        }
                    } else {
                        // Non-digit pieces, such as punctuation, get a one-row column holding only
                        // themselves.
                        mutableListOf(char)
                    }

                    val rollingTextStr: String = rollingText.joinToString("\n")
                    this.textView.text = rollingTextStr.createStyledText(textContent)
                }
                counterOverlay
            } else {
                val textView = AppCompatTextView(context).apply {
                    setText(text)
                    // Plain pieces start fully transparent and single-line.
                    alpha = 0f
                    maxLines = 1
                }
                textView
            }
            // For overlays, styling goes to the inner text view that actually draws the column.
            val actualTextView =
                if (animationScheme?.effectType == "counter") {
                    (animatableTextView as? AnimatedTextOverlay)?.textView
                } else {
                    animatableTextView as? AppCompatTextView
                }

            actualTextView?.apply {
                setSimpleBreakStrategy()
                disableHyphenation()
                setTextColor(textContent?.textColor?.color ?: Color.WHITE)
                isClickable = false
                // Typeface and alignment are copied from the source view. Size is set in px so the
                // given textSize is not scaled again.
                typeface = textView.typeface
                setLineHeight(lineHeight)
                includeFontPadding = false
                textAlignment = textView.textAlignment
                setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                setTextIsSelectable(false)
                setBackgroundColor(Color.TRANSPARENT)
                setShadowLayer(0F, 0F, 0F, Color.TRANSPARENT)
                setPadding(0, 0, 0, 0)
            }
            this.animatableTextViews?.add(animatableTextView)
            // Each child is as tall as one source line, whatever the length of its rolling column.
            lineLayout.addView(
                animatableTextView,
                LayoutParams::class.java.getConstructor(
                    Integer.TYPE,
                    Integer.TYPE
                )!!.newInstance(
                    LayoutParams.WRAP_CONTENT,
                    textView.lineHeight
                )
            )
        }

        // Rows match the parent's width so the gravity set above has room to take effect.
        linesLayout.addView(
            lineLayout,
            LayoutParams::class.java.getConstructor(
                Integer.TYPE,
                Integer.TYPE
            )!!.newInstance(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
        )
    }
    return linesLayout
}

/**
 * Spans cover the whole string. UNDERLINE_AND_STRIKE_THROUGH passes both checks and gets both
 * spans, while a null content or other decoration returns the text unstyled.
 */
internal fun String.createStyledText(textContent: TextContent?): SpannableString {
    val spannableString = SpannableString(this)
    val decoration = textContent?.decoration
    if (decoration == TextDecoration.UNDERLINE || decoration == TextDecoration.UNDERLINE_AND_STRIKE_THROUGH) {
        spannableString.setSpan(UnderlineSpan(), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    if (decoration == TextDecoration.STRIKE_THROUGH || decoration == TextDecoration.UNDERLINE_AND_STRIKE_THROUGH) {
        spannableString.setSpan(StrikethroughSpan(), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return spannableString
}
