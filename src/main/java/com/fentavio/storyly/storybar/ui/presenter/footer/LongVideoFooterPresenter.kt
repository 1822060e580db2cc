/*
 * Drives the long-video footer: it resets the seek bar and time label, sends play/pause taps and
 * seek-bar drags to the footer's callbacks, and hides the footer three seconds after it is shown.
 * All timers share one main-thread handler, so each reschedule drops every pending hide before
 * posting a new one.
 */
package com.fentavio.storyly.storybar.ui.presenter.footer

import android.os.Handler
import android.os.Looper

import com.fentavio.storyly.storybar.R
import com.fentavio.storyly.storybar.databinding.SeekBarBinding

internal class LongVideoFooterPresenter(
    private val footer: StoryFooter,
    val binding: SeekBarBinding
) : FadingLayoutPresenter(binding.root) {
    private val handler = Handler(Looper.getMainLooper())

    var seeking: Boolean = false

    init {
        binding.apply {
            seekBar.progress = 0
            seekBarTime.text = footer.localizationManager.getLocalizedString(
                R.string.st_long_video_time_text,
                *arrayOf<Any>(formatTime(null))
            )

            playPause.setOnClickListener {
                // The selected state picks the callback, with selected sending resume and
                // unselected sending pause; the selection itself is not changed here.
                if (playPause.isSelected) {
                    footer.onUserResume.invoke()
                } else {
                    footer.onUserPause.invoke()
                }
            }

            seekBar.setOnSeekBarChangeListener(SeekBarChangeListener(footer, this@LongVideoFooterPresenter))
        }
    }

    override fun show() {
        super.show()

        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(
            { hide() },
            3000
        )
    }

    fun restartHideTimer() {
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(
            { hide() },
            3000
        )
    }

    fun formatTime(currentTimeMs: Long?): String {
        if (currentTimeMs == null) {
            return footer.localizationManager.getLocalizedString(R.string.st_default_long_video_time_text)
        }

        // 125400 ms gives 2 minutes and 5 seconds, shown as 2:05, while null shows the localized
        // default text instead.
        val seconds = (currentTimeMs / 1000f % 60).toInt()
        val minutes = (currentTimeMs / 1000f / 60).toInt()

        return "$minutes:${if (seconds < 10) "0$seconds" else seconds}"
    }
}
