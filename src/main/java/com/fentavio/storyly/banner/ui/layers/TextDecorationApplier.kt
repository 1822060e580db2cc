/*
 * Finishes a text layer's view once its font is in place. It builds spans over the whole text for
 * underline, strike-through or both, sets the text, color and pixel size, and signals readiness
 * last.
 */
package com.fentavio.storyly.banner.ui.layers

import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.text.style.UnderlineSpan
import android.util.TypedValue
import com.fentavio.storyly.banner.data.BannerTextLayer
import com.fentavio.storyly.banner.data.TextDecoration

internal class TextDecorationApplier(
    private val layerView: BannerTextLayerView
) : () -> Unit {
    override fun invoke() {
        layerView.textView.let { textView ->
            val textLayer = layerView.layer as BannerTextLayer
            val spannable = SpannableString(textLayer.text)
            // UNDERLINE_AND_STRIKE_THROUGH passes both checks, so it gets both spans over the same
            // range.
            if (textLayer.textStyle == TextDecoration.UNDERLINE || textLayer.textStyle == TextDecoration.UNDERLINE_AND_STRIKE_THROUGH) {
                spannable.setSpan(
                    UnderlineSpan(),
                    0,
                    textLayer.text.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            if (textLayer.textStyle == TextDecoration.STRIKE_THROUGH || textLayer.textStyle == TextDecoration.UNDERLINE_AND_STRIKE_THROUGH) {
                spannable.setSpan(
                    StrikethroughSpan(),
                    0,
                    textLayer.text.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            textView.text = spannable

            layerView.textView.setTextColor(textLayer.textColor.color)
            // The size was already scaled by widthScale times heightScale, and COMPLEX_UNIT_PX
            // keeps Android from applying density scaling again.
            layerView.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, layerView.scaledValues.textSize)

            // Readiness is reported only after text, color and size are all applied.
            layerView.onViewReady()
        }
    }
}
