/*
 * Pushes each playback time to the long-video footer when one exists: its seek bar and time text.
 */
package com.fentavio.storyly.storybar.ui.presenter

import android.widget.ProgressBar
import com.fentavio.storyly.storybar.R

internal class SessionTimeUpdateAction(private val storyBar: StoryBarPresenter) : (Long) -> Unit {
    override fun invoke(sessionTime: Long) {
        // The footer changes only if both the presenter and the story's duration are non-null;
        // progress is a whole percentage, so 30000 of 120000 gives 25, and it is left alone while
        // seeking.
        storyBar.storyFooter.presenter?.let { footer ->
            storyBar.currentStoryItem?.duration?.takeIf { it > 0 }?.let { duration ->
                if (!footer.seeking) {
                    (footer.binding.seekBar as ProgressBar).progress = (sessionTime * 100 / duration).toInt()
                }
                // The time text still updates during seeking.
                footer.binding.seekBarTime.text = storyBar.localizationManager.getLocalizedString(
                    R.string.st_long_video_time_text,
                    footer.formatTime(sessionTime)
                )
            }
        }
    }
}
