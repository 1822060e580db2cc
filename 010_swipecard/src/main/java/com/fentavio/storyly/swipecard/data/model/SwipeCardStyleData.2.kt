/*
 * Holds the look of a swipe card as a serializable value: colors as hex strings, icon names and
 * colors, a font, a cart icon toggle and integer sizes for the card, text and icons.
 */
package com.fentavio.storyly.swipecard.data.model

import com.fentavio.storyly.coreinternal.util.font.STRFont

import kotlinx.serialization.Serializable

/**
 * With kotlinx.serialization, a property missing from the input takes its default here, so a
 * partial style still decodes to a complete one.
 */
@Serializable
data class SwipeCardStyleData(
    val backgroundColor: String = "#00FFFFFF",
    val titleColor: String = "#252525",
    val descriptionColor: String = "#252525",
    val font: STRFont = STRFont(),
    val leftIcon: String = "close",
    val leftIconColor: String = "#D13B3B",
    val leftIconBackgroundColor: String = "#33D13B3B",
    val rightIcon: String = "heart",
    val rightIconColor: String = "#3A9B47",
    val rightIconBackgroundColor: String = "#335DD03D",
    val cartIcon: String = "basket",
    val cartIconColor: String = "#FFFFFF",
    val cartIconBackgroundColor: String = "#000000",
    val cartIconVisible: Boolean = true,
    val cardHeight: Int = 267,
    val cardWidth: Int = 168,
    val titleTextSize: Int = 16,
    val descTextSize: Int = 10,
    val iconSize: Int = 30
) {
    companion object
}
