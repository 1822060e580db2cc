/*
 * Mutable x/y offsets, starting at zero, that emitters read as particle origins.
 */
package com.fentavio.storyly.videofeed.util.animation.modules

import java.util.Random

class Position(@Suppress("UNUSED_PARAMETER") random: Random) {

    var offsetX: Float = 0f
    var offsetY: Float = 0f
}
