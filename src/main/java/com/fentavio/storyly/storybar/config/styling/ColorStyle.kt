/*
 * Holds fixed colours, each parsed from its hex string once, when the enum is first loaded.
 */
package com.fentavio.storyly.storybar.config.styling

import android.graphics.Color
import com.fentavio.storyly.storybar.data.ColorWrapper

/**
 * The fixed colours the story bar's layers fall back to.
 */
internal enum class ColorStyle(val color: Int) {
    COLOR_189FFF(Color.parseColor("#189FFF")),
    COLOR_51C41A(Color.parseColor("#51C41A")),
    COLOR_9E9E9E(Color.parseColor("#9E9E9E")),
    COLOR_BDBDBD(Color.parseColor("#BDBDBD")),
    COLOR_EEEEEE(Color.parseColor("#EEEEEE")),
    COLOR_FF4D50(Color.parseColor("#FF4D50"));

    /**
     * Wraps the parsed int, as the default background of ButtonActionLayer does.
     */
    fun toColorWrapper(): ColorWrapper = ColorWrapper(color)
}
