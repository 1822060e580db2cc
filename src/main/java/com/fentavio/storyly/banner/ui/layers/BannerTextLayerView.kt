/*
 * Shows a banner text layer. On construction it scales the layer's font size and spacing, sets
 * alignment and padding, and then either fetches the layer's font or reports ready at once. When a
 * font is given, the text, color and size are applied only later by TextDecorationApplier on the
 * main thread, once the typeface callback runs.
 */
package com.fentavio.storyly.banner.ui.layers

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.fentavio.storyly.banner.config.BannerWidgetConfig
import com.fentavio.storyly.banner.data.BannerLayerItem
import com.fentavio.storyly.banner.data.BannerTextLayer
import com.fentavio.storyly.coreinternal.util.font.FontManager

internal class BannerTextLayerView(
    context: Context,
    config: BannerWidgetConfig,
    layerItem: BannerLayerItem,
    onViewReady: () -> Unit,
): BannerLayerView(context, config, layerItem, onViewReady) {
    /**
     * Kept as a property so that TextDecorationApplier can report readiness.
     */
    val onViewReady: () -> Unit = onViewReady
    private val fontManager: FontManager by lazy(FontManagerFactory( context ))
    internal val textView: AppCompatTextView by lazy(TextViewFactory( context ))
    internal val scaledValues: BannerTextScaledValues

    init {
        // textHorizontalAlignment values 0, 1 and 2 map to start, center and end; any other value
        // throws IndexOutOfBoundsException.
        val align = listOf(
            View.TEXT_ALIGNMENT_VIEW_START,
            View.TEXT_ALIGNMENT_CENTER,
            View.TEXT_ALIGNMENT_VIEW_END
        )

        val uncastedLayer = layer as BannerTextLayer

        // With widthScale 1.5, heightScale 2 and fontSize 10 the size is 30 px; a null fontSize
        // gives 0.
        val fontSize = uncastedLayer.fontSize?.let { fontSize ->
            config.widthScale * config.heightScale * fontSize
        } ?: 0F
        val viewSpacing = layerItem.getViewSpacingScaledValues(
            config.widthScale * config.heightScale
        )

        scaledValues = BannerTextScaledValues(
            viewSpacingScaledValues = viewSpacing,
            textSize = fontSize
        )

        textView.textAlignment = align[uncastedLayer.textHorizontalAlignment]
        // Padding is set on this frame, not on the text view, and toInt truncates each value
        // toward zero.
        setPadding(
            viewSpacing.leftPadding.toInt(),
            viewSpacing.topPadding.toInt(),
            viewSpacing.rightPadding.toInt(),
            viewSpacing.bottomPadding.toInt()
        )

        // On this path readiness comes from TextDecorationApplier after the typeface arrives, not
        // from this constructor.
        if (uncastedLayer.font != null) {
            val onLoaded = TextDecorationApplier( this )
            fontManager.fetchFont(
                font = uncastedLayer.font,
                onReady = TypefaceLoadedCallback( this, onLoaded )
            )
        } else {
            onViewReady()
        }

        addView(textView)
    }

    override fun clearContent() {
        // This detaches the text view, but the lazy property still holds the same instance.
        removeAllViews()
    }

}
