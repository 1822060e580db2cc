/*
 * Describes a banner text layer as serializable data (text, size, color, alignment, background,
 * font, padding, margins) and turns a layer item into a text-typed component.
 */
package com.fentavio.storyly.banner.data

import android.graphics.Color
import com.fentavio.storyly.banner.config.styling.TextBackgroundType
import com.fentavio.storyly.coreinternal.util.font.STRFont
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException


/**
 * Fields missing from serialized input take their defaults: zero sizes, paddings and margins,
 * black text, a transparent span color, a default font and a null lineCount.
 */
@Serializable(with = BannerTextLayerSerializer::class)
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
    val textStyle: TextDecoration? = null,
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
     * Builds from decoded values, as BannerTextLayerSerializer does; a value whose bit is missing
     * from [seenMask] takes its default, and a missing text fails as a required field.
     */
    @Suppress("LongParameterList")
    constructor(
        seenMask: Int,
        text: String?,
        lineHeight: Float?,
        fontSize: Float?,
        lineCount: Int?,
        textColor: ColorWrapper?,
        textHorizontalAlignment: Int,
        textBackgroundType: TextBackgroundType?,
        textVerticalAlignment: Int,
        textSpanColor: ColorWrapper?,
        textStyle: TextDecoration?,
        font: STRFont?,
        topPadding: Float?,
        bottomPadding: Float?,
        leftPadding: Float?,
        rightPadding: Float?,
        topMargin: Float?,
        bottomMargin: Float?,
        startMargin: Float?,
        endMargin: Float?
    ) : this(
        text ?: throw SerializationException("Field 'text' is required for type BannerTextLayer"),
        if ((seenMask and 0x2) == 0) 0F else lineHeight,
        if ((seenMask and 0x4) == 0) 0F else fontSize,
        if ((seenMask and 0x8) == 0) null else lineCount,
        if ((seenMask and 0x10) == 0 || textColor == null) ColorWrapper(Color.BLACK) else textColor,
        if ((seenMask and 0x20) == 0) 0 else textHorizontalAlignment,
        if ((seenMask and 0x40) == 0) null else textBackgroundType,
        if ((seenMask and 0x80) == 0) 0 else textVerticalAlignment,
        if ((seenMask and 0x100) == 0 || textSpanColor == null) ColorWrapper(Color.TRANSPARENT) else textSpanColor,
        if ((seenMask and 0x200) == 0) null else textStyle,
        if ((seenMask and 0x400) == 0) STRFont() else font,
        if ((seenMask and 0x800) == 0) 0F else topPadding,
        if ((seenMask and 0x1000) == 0) 0F else bottomPadding,
        if ((seenMask and 0x2000) == 0) 0F else leftPadding,
        if ((seenMask and 0x4000) == 0) 0F else rightPadding,
        if ((seenMask and 0x8000) == 0) 0F else topMargin,
        if ((seenMask and 0x10000) == 0) 0F else bottomMargin,
        if ((seenMask and 0x20000) == 0) 0F else startMargin,
        if ((seenMask and 0x40000) == 0) 0F else endMargin
    )

    /**

     * Reads only the item's uid and custom payload and tags the result as Text; this layer's own
     * fields are not used here.
     */
    override fun createComponent(bannerLayerItem: BannerLayerItem): BannerComponent {
        return BannerComponent(
            id = bannerLayerItem.uid,
            type = BannerComponentType.Text,
            customPayload = bannerLayerItem.customPayload
        )

    }
}
