/*
 * How the player's header looks: which of icon, title and close button show, the title's text size
 * (a TypedValue unit and a size), the avatar ring's colour and whether the gradient backs the header.
 */
package com.fentavio.storyly.storybar.config

import android.graphics.Color
import android.util.TypedValue

internal class HeaderStyling(
    var isIconVisible: Boolean = true,
    var isTitleVisible: Boolean = true,
    var isCloseButtonVisible: Boolean = true,
    var titleTextSize: Pair<Int, Int> = TypedValue.COMPLEX_UNIT_SP to 14,
    var borderColor: Int = Color.WHITE,
    var isGradientVisible: Boolean = true
)
