/*
 * Describes how a swipe card is drawn: background, text and icon colors as hex strings, icon
 * names, a font, pixel-free integer sizes and whether the cart icon is shown. Every property has a
 * default, so decoding succeeds from any subset of the JSON keys, including an empty object, and
 * each missing key falls back to the value written here.
 */
package com.fentavio.storyly.swipecard.data.model

import com.fentavio.storyly.coreinternal.util.font.STRFont
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SwipeCardStyleData(
    @SerialName("bg_color") val backgroundColor: String = "#00FFFFFF",
    @SerialName("title_color") val titleColor: String = "#252525",
    @SerialName("description_color") val descriptionColor: String = "#252525",
    val font: STRFont = STRFont(),
    @SerialName("left_icon")val leftIcon: String = "close",
    @SerialName("left_icon_color")val leftIconColor: String = "#D13B3B",
    @SerialName("left_icon_bg_color")val leftIconBackgroundColor: String = "#33D13B3B",
    @SerialName("right_icon")val rightIcon: String = "heart",
    @SerialName("right_icon_color")val rightIconColor: String = "#3A9B47",
    @SerialName("right_icon_bg_color")val rightIconBackgroundColor: String = "#335DD03D",
    @SerialName("cart_icon")val cartIcon: String = "basket",
    @SerialName("cart_icon_color")val cartIconColor: String = "#FFFFFF",
    @SerialName("cart_icon_bg_color")val cartIconBackgroundColor: String = "#000000",
    @SerialName("cart_icon_visible") val cartIconVisible: Boolean = true,
    @SerialName("card_height") val cardHeight: Int = 267,
    @SerialName("card_width") val cardWidth: Int = 168,
    @SerialName("title_text_size") val titleTextSize: Int = 16,
    @SerialName("desc_text_size") val descTextSize: Int = 10,
    @SerialName("icon_size") val iconSize: Int = 30,
) {
    companion object
}
