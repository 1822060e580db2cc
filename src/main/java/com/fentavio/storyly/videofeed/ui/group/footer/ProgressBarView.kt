/*
 * One bar of the footer's story progress row: a thin horizontal bar in the player's progress
 * colours. currentPlayTime is how far the bar's story has played, in milliseconds.
 */
package com.fentavio.storyly.videofeed.ui.group.footer

import android.content.Context
import android.content.res.ColorStateList
import android.widget.ProgressBar
import com.fentavio.storyly.videofeed.config.VideoFeedConfig

internal class ProgressBarView(context: Context, val config: VideoFeedConfig) :
    ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal) {

    var currentPlayTime: Long = 0L

    init {
        isIndeterminate = false
        max = 1000
        progressTintList = ColorStateList.valueOf(config.reelsList.progressColor)
        progressBackgroundTintList = ColorStateList.valueOf(config.reelsList.progressBackgroundColor)
    }
}
