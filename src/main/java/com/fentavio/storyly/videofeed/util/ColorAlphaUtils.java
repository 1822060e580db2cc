/*
 * Replaces a color's alpha with one derived from a fraction between 0 and 1.
 */
package com.fentavio.storyly.videofeed.util;

import androidx.core.graphics.ColorUtils;

import kotlin.ranges.RangesKt;

public abstract class ColorAlphaUtils {
    public static final int withAlpha(int color, float alpha) {
        // alpha = 0.5 gives 127. Fractions outside the range are clamped, so 1.5 gives 255 and -1
        // gives 0.
        return ColorUtils.setAlphaComponent(color, RangesKt.coerceIn((int) (255 * alpha), 0, 255));
    }
}
