/*
 * Public controller contract for the presenter widget, adding play and opening a feed group by id.
 */
package com.fentavio.storyly.videofeed.ui

import androidx.annotation.Keep
import com.fentavio.storyly.core.ui.STRWidgetController

@Keep
interface STRVideoFeedPresenterController : STRWidgetController {
    fun play()
    fun open(
        feedGroupId: String,
    ): Boolean
}
