/*
 * The fixed colours the layers fall back to when their data gives none, named by their ARGB value.
 */
package com.fentavio.storyly.videofeed.config.styling

import com.fentavio.storyly.videofeed.data.ColorWrapper

internal enum class ColorPalette(val color: Int) {
    COLOR_212121(0xFF212121.toInt()),
    COLOR_FF4D50(0xFFFF4D50.toInt()),
    COLOR_51C41A(0xFF51C41A.toInt()),
    COLOR_EEEEEE(0xFFEEEEEE.toInt()),
    COLOR_9E9E9E(0xFF9E9E9E.toInt()),
    COLOR_BDBDBD(0xFFBDBDBD.toInt()),
    COLOR_189FFF(0xFF189FFF.toInt()),
    COLOR_262626(0xFF262626.toInt()),
    COLOR_CCFFFFFF(0xCCFFFFFF.toInt()),
    COLOR_CC000000(0xCC000000.toInt());

    fun toColorWrapper(): ColorWrapper = ColorWrapper(color)
}
