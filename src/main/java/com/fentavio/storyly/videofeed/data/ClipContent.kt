/*
 * A product card layer ("product_card"): image, title, prices with their styles, colours and the
 * link it opens. StorylyProductCardLayerSerializer reads it and hands over the mask of the keys it
 * found; a key not found keeps its default.
 */
package com.fentavio.storyly.videofeed.data

import kotlinx.serialization.Serializable

/**
 * imageUrl is non-null and cta has no default, so the primary constructor always needs both, with
 * cta allowed to be null.
 */
@Serializable(with = StorylyProductCardLayerSerializer::class)
internal class ClipContent(
    val imageUrl: String,
    val borderRadius: Float = 0f,
    val title: String? = null,
    val tColor: ColorWrapper? = null,
    val isBold: Boolean = false,
    val isItalic: Boolean = false,
    val price: String? = null,
    val priceIsBold: Boolean = false,
    val priceIsItalic: Boolean = false,
    val pColor: ColorWrapper? = null,
    val oldPrice: String? = null,
    val lowestPrice: String? = null,
    val oldPriceIsBold: Boolean = false,
    val oldPriceIsItalic: Boolean = false,
    val oldPriceColor: ColorWrapper? = null,
    val lowestPriceColor: ColorWrapper? = null,
    val iconColor: ColorWrapper? = null,
    val iconBgColor: ColorWrapper? = null,
    val primaryColor: ColorWrapper? = null,
    val secondaryColor: ColorWrapper? = null,
    val bgColor: ColorWrapper? = null,
    val borderColor: ColorWrapper? = null,
    val cta: String?,
) : StorylyLayer() {
    /**
     * Of all the mask's bits, only bit 1 (value 2), the slot of borderRadius, is tested. For
     * example, seen1 = 3 gives 3 and 2 = 2, so the given radius is kept, while seen1 = 1 gives 0
     * and the radius becomes 0f. Every other argument is passed on as received whatever the mask
     * says. A null imageUrl becomes an empty string through orEmpty.
     */
    constructor(
        seen1: Int, imageUrl: String?, borderRadius: Float, title: String?, tColor: ColorWrapper?,
        isBold: Boolean, isItalic: Boolean, price: String?, priceIsBold: Boolean, priceIsItalic: Boolean,
        pColor: ColorWrapper?, oldPrice: String?, lowestPrice: String?, oldPriceIsBold: Boolean,
        oldPriceIsItalic: Boolean, oldPriceColor: ColorWrapper?, lowestPriceColor: ColorWrapper?,
        iconColor: ColorWrapper?, iconBgColor: ColorWrapper?, primaryColor: ColorWrapper?,
        secondaryColor: ColorWrapper?, bgColor: ColorWrapper?, borderColor: ColorWrapper?, cta: String?,
    ) : this(
        imageUrl.orEmpty(), if (seen1 and (1 shl 1) != 0) borderRadius else 0f, title, tColor,
        isBold, isItalic, price, priceIsBold, priceIsItalic, pColor, oldPrice, lowestPrice,
        oldPriceIsBold, oldPriceIsItalic, oldPriceColor, lowestPriceColor, iconColor, iconBgColor,
        primaryColor, secondaryColor, bgColor, borderColor, cta,
    )
}
