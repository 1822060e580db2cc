/*
 * Holds the cover text font, whether the text shows, and its size.
 */
package com.fentavio.storyly.videofeed.ui.reelslist

import android.graphics.Typeface

internal data class VideoFeedTextSettings(
    val font: Typeface,
    val isVisible: Boolean,
    val fontSize: Float
)
