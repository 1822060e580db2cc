/*
 * Turns seek-bar drags into footer callbacks: touch start notifies the footer and flags the
 * presenter as seeking, and touch release turns the bar position into a time, reports the seek and
 * then its end.
 */
package com.fentavio.storyly.storybar.ui.presenter.footer

import android.widget.SeekBar

internal class SeekBarChangeListener(
    private val footer: StoryFooter,
    private val presenter: LongVideoFooterPresenter
) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) { }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        footer.onUserSeekStarted.invoke()

        presenter.seeking = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        seekBar ?: return
        val item = footer.storylyItem ?: return

        // Reads progress as a percent, so 40 on a 30000 ms item seeks to 12000 ms.
        val ratio = 0.01 * seekBar.progress
        footer.onUserSeek.invoke((ratio * (item.duration ?: 0L)).toLong())

        footer.onUserSeekEnded.invoke()
        presenter.seeking = false
    }
}
