/*
 * Turns user drags on the seek bar into millisecond positions and forwards them as controller
 * callbacks. The seeking flag is held true while a finger is down, so automatic progress updates
 * pause.
 */
package com.fentavio.storyly.videofeed.ui.group

import android.widget.SeekBar

internal class SeekListener(private val controller: SeekBarController) : SeekBar.OnSeekBarChangeListener {
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        if (null == seekBar) return

        controller.onUserSeekStarted()

        controller.seeking = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        if (null == seekBar) {
            return
        }

        val item = controller.storylyItem

        if (null == item) {
            return
        }

        controller.onUserSeekEnded()

        controller.seeking = false

        val duration = item.duration
        // For example, a duration of 7000 and progress 250 of 1000 gives 1750 ms. A null duration
        // yields 0.
        val seekBarTime = (duration?.times(1F * seekBar.progress.toFloat() / seekBar.max))?.toLong() ?: 0L

        controller.onUserSeek(seekBarTime)
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Progress changes set from code are ignored, so only drags report intermediate positions.
        if (seekBar == null || !fromUser) {
            return
        }

        val duration = controller.storylyItem?.duration

        val seekBarTime = (duration?.times(1F * progress / seekBar.max))?.toLong() ?: 0L

        controller.onSeekProgressChanged(seekBarTime)
    }
}
