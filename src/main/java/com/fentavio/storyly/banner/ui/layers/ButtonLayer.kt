/*
 * Renders a banner button layer as a child view built lazily by a factory, with decoration spans,
 * a scaled border and a colored, rounded background. Sizes from the layer data are multiplied
 * once, at construction, by the product of the config's width and height scales. Construction
 * either reports the font ready at once or passes a font fetch a callback, and then attaches the
 * button. The background drawable is rebuilt on every size change, and padding is applied only
 * when applyPadding is called.
 */
package com.fentavio.storyly.banner.ui.layers

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.text.style.UnderlineSpan
import androidx.appcompat.content.res.AppCompatResources
import com.fentavio.storyly.banner.R
import com.fentavio.storyly.banner.config.BannerWidgetConfig
import com.fentavio.storyly.banner.data.BannerButtonActionLayer
import com.fentavio.storyly.banner.data.BannerLayerItem
import com.fentavio.storyly.banner.data.TextDecoration
import com.fentavio.storyly.coreinternal.util.font.FontManager
import com.fentavio.storyly.coreinternal.util.getCornerRadius

internal class ButtonLayer(
    context: Context,
    config: BannerWidgetConfig,
    layerItem: BannerLayerItem,
    onViewReady: () -> Unit,
) : BannerLayerView(context, config, layerItem, onViewReady) {
    val onViewReady: () -> Unit = onViewReady

    internal val button by lazy(TextLayerViewFactory(context, this, layerItem))

    private val fontManager = lazy { FontManager(context = context) }

    /**
     * Example: widthScale 2 and heightScale 1.5 give a resolution of 3, so fontSize 12 becomes 36
     * and borderThickness 1 becomes 3.
     */
    internal val scaledValues = (layer as BannerButtonActionLayer).run {
        val resolution = (config.widthScale * config.heightScale)
        BannerButtonScaledValues(
            textSize = fontSize * resolution,
            borderThickness = borderThickness * resolution,
            viewSpacingScaledValues = this@ButtonLayer.layerItem.getViewSpacingScaledValues(resolution)
        )
    }

    /**
     * This must be assigned before it is first read, because reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onUserActionClicked: (BannerLayerItem, String?) -> Unit
    /**
     * The text is rebuilt on every read, and UNDERLINE_AND_STRIKE_THROUGH passes both checks, so
     * it gets both spans over the whole text.
     */
    internal val text
        get() = (layer as BannerButtonActionLayer).run {
            SpannableString(buttonText).apply {
                if (textStyle == TextDecoration.UNDERLINE || textStyle == TextDecoration.UNDERLINE_AND_STRIKE_THROUGH) {
                    setSpan(UnderlineSpan(), 0, buttonText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                if (textStyle == TextDecoration.STRIKE_THROUGH || textStyle == TextDecoration.UNDERLINE_AND_STRIKE_THROUGH) {
                    setSpan(StrikethroughSpan(), 0, buttonText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }

    init {
        val font = (layer as BannerButtonActionLayer).font
        val onFontReady = TextLayerUpdater(this)

        // With no font the ready action runs synchronously, and the font manager is only created
        // when a fetch is needed.
        if (font == null) {
            onFontReady()
        } else {
            fontManager.value.fetchFont(font, TypefaceLoadCallback(this, onFontReady))
        }
        addView(button)
    }

    override fun clearContent() {
        removeAllViews()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val config = layer as BannerButtonActionLayer
        val background = AppCompatResources.getDrawable(
            context,
            R.drawable.st_banner_button_action_bg
        ) as GradientDrawable
        // Calling mutate keeps the color, stroke and radius changes from reaching other drawables
        // loaded from the same resource.
        background.mutate()
        background.setColor(config.backgroundColor.color)
        // The stroke width is truncated, so a scaled thickness of 2.7 draws 2 pixels.
        background.setStroke(scaledValues.borderThickness.toInt(), config.borderColor.color)
        background.cornerRadius = getCornerRadius(config.borderRadius)
        button.background = background
    }

    companion object {
        /**
         * Each scaled padding is truncated to whole pixels before it is set.
         */
        fun (ButtonLayer).applyPadding() = button.setPadding(
            scaledValues.viewSpacingScaledValues.leftPadding.toInt(),
            scaledValues.viewSpacingScaledValues.topPadding.toInt(),
            scaledValues.viewSpacingScaledValues.rightPadding.toInt(),
            scaledValues.viewSpacingScaledValues.bottomPadding.toInt()
        )
    }
}
