/*
 * One story's bar in the header: a horizontal progress bar that also holds the story's duration
 * and how much of it has played.
 */
package com.fentavio.storyly.storybar.ui.presenter.header

import android.content.Context
import android.widget.ProgressBar
import com.fentavio.storyly.storybar.config.StoryBarConfig

@android.annotation.SuppressLint("ViewConstructor")
internal class StoryProgressBar(context: Context, val config: StoryBarConfig) :
    ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal) {
    var durationMillis = 7000L
    var currentPlayTime = 0L
}
