/*
 * Called with playback elapsed time. It stores that time on the current item as its start time and
 * moves the footer seek bar in proportion to it. The bar is left alone while the user is dragging
 * or when the duration is zero, which also avoids dividing by zero.
 */
package com.fentavio.storyly.videofeed.ui.group

internal class SeekProgressUpdater(private val controller: ReelsGroupView) : (Number) -> Unit {
    override fun invoke(elapsed: Number) {
        val elapsedLong = elapsed.toLong()

        val item = controller.storylyItem
        if (item != null) {
            item.startTime = elapsedLong
        }

        val seekController = controller.reelsFooterView.seekBarView

        if (!seekController.seeking && seekController.durationMs != 0L) {
            val seekBar = seekController.seekBar

            // Map elapsed time to SeekBar proportionally
            val progress = (seekBar.max * (elapsedLong.toFloat() / seekController.durationMs)).toInt()
            seekBar.progress = progress
        }
    }
}
