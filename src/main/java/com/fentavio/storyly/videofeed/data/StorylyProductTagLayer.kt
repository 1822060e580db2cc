/*
 * Models a product tag layer decoded with kotlinx.serialization, carrying an action URL, tooltip
 * placement, price texts with their styles, and icon and color settings. toFeedComponent turns it
 * into a VideoFeedProductTagComponent, taking the id, payload and product data from a
 * StorylyLayerItem. primaryColor_ matches the theme exactly, so any other theme, including "dark",
 * gets the palette default.
 */
package com.fentavio.storyly.videofeed.data

import com.fentavio.storyly.videofeed.config.styling.ColorPalette
import com.fentavio.storyly.videofeed.ui.model.VideoFeedComponent
import com.fentavio.storyly.videofeed.ui.model.VideoFeedProductTagComponent

import kotlinx.serialization.Serializable

/**
 * Fields missing from the input take these defaults, so price is an empty string rather than null.
 */
@Serializable
internal data class StorylyProductTagLayer(
    val title: String,
    val theme: String,
    val actionUrl: String? = null,
    val tooltipPlacement: LayerAlignment = LayerAlignment.UpMiddle,
    val primaryColor: ColorWrapper? = null,
    val secondaryColor: ColorWrapper? = null,
    val backgroundColor: ColorWrapper? = null,
    val borderColor: ColorWrapper? = null,
    val titleColor: ColorWrapper? = null,
    val priceColor: ColorWrapper? = null,
    val price: String = "",
    val isBold: Boolean = true,
    val isItalic: Boolean = false,
    val priceIsBold: Boolean = false,
    val priceIsItalic: Boolean = false,
    val oldPriceIsBold: Boolean = false,
    val oldPriceIsItalic: Boolean = false,
    val priceBackgroundColor: ColorWrapper? = null,
    val oldPrice: String? = null,
    val lowestPrice: String? = null,
    val oldPriceColor: ColorWrapper? = null,
    val lowestPriceColor: ColorWrapper? = null,
    val chevronColor: ColorWrapper? = null,
    val iconType: String? = null,
    val iconColor: ColorWrapper? = null,
    val iconBackgroundColor: ColorWrapper? = null,
    val iconBorderColor: ColorWrapper? = null
) : ProductPriceFormatter() {

    // Falls back to a theme-dependent default when no color is given
    internal val primaryColor_: ColorWrapper get() = primaryColor ?: when (theme) {
        "Dark" -> ColorWrapper(-1)
        else -> ColorPalette.COLOR_212121.toColorWrapper()
    }

    /**
     * products is null when the item has no product layer item or no product lists; otherwise the
     * nested lists are merged in order, e.g. [[a, b], [c]] becomes [a, b, c].
     */
    override fun toFeedComponent(storylyLayerItem: StorylyLayerItem): VideoFeedComponent = VideoFeedProductTagComponent(
        id = storylyLayerItem.layerId,
        actionUrl = actionUrl,
        products = storylyLayerItem.storylyProductLayerItem?.productLists?.flatten(),
        customPayload = storylyLayerItem.customPayload
    )
}
