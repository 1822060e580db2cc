/*
 * Shared state for the seek bar, its listener and the progress updater. It holds the duration, the
 * seeking flag, four callbacks the listener fires, and a lazily built bar. Assigning a non-null
 * storylyItem lays the bar out and resets it.
 */
package com.fentavio.storyly.videofeed.ui.group

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatSeekBar
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.data.StorylyItem

internal class SeekBarController(
    internal val layout: ViewGroup,
    internal val config: VideoFeedConfig,
) {
    var durationMs: Long = 7000
    var seeking: Boolean = false

    /**
     * These callbacks must be assigned before the user first touches the bar, or the listener
     * throws.
     */
    lateinit var onUserSeek: (Long) -> Unit
    lateinit var onSeekProgressChanged: (Long) -> Unit
    lateinit var onUserSeekStarted: () -> Unit
    lateinit var onUserSeekEnded: () -> Unit

    val seekBar: AppCompatSeekBar by lazy(SeekBarFactory(this))

    private val progressObserver = SeekBarLayoutObserver(this)

    internal var storylyItem: StorylyItem? by progressObserver
}
