/*
 * Describes a banner text layer as serializable data (text, size, color, alignment, background,
 * font, padding, margins) and turns a layer item into a text-typed component.
 */
package com.fentavio.storyly.banner.data

import android.graphics.Color
import com.fentavio.storyly.banner.config.styling.TextBackgroundType
import com.fentavio.storyly.coreinternal.util.font.STRFont
import kotlinx.serialization.Serializable

/**
 * Fields missing from serialized input take their defaults: zero sizes, paddings and margins,
 * black text, a transparent span color, a default font and a null lineCount.
 */
@Serializable
@Suppress("CyclomaticComplexMethod", "LongParameterList")
internal data class BannerTextLayer(
    val text: String,
    val lineHeight: Float? = 0F,
    val fontSize: Float? = 0F,
    val lineCount: Int? = null,
    val textColor: ColorWrapper = ColorWrapper(Color.BLACK),
    val textHorizontalAlignment: Int = 0,
    val textBackgroundType: TextBackgroundType? = null,
    val textVerticalAlignment: Int = 0,
    val textSpanColor: ColorWrapper = ColorWrapper(Color.TRANSPARENT),
    val textStyle: BannerTextStyle? = null,
    val font: STRFont? = STRFont(),
    val topPadding: Float? = 0F,
    val bottomPadding: Float? = 0F,
    val leftPadding: Float? = 0F,
    val rightPadding: Float? = 0F,
    val topMargin: Float? = 0F,
    val bottomMargin: Float? = 0F,
    val startMargin: Float? = 0F,
    val endMargin: Float? = 0F
) : BannerLayerComponentFactory() {
    /**
     * Reads only the item's uuid and layerData and tags the result as Text; this layer's own
     * fields are not used here.
     */
    override fun createComponent(bannerLayerItem: BannerLayerItem): BannerComponent {
        return BannerComponent(
            uuid = bannerLayerItem.uuid,
            type = BannerComponentType.Text,
            layerData = bannerLayerItem.layerData
        )
    }
}
