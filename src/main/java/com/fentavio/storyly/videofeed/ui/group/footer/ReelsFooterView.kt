/*
 * Builds the footer of a reels group from its layout, attaches it to the given container and
 * drives it through observed properties. Setting storylyItem reconfigures the seek bar, title and
 * bar rows, setting storylyCurrentIndex moves the pager, and storylyGroupItem is read by both. The
 * seek bar and pager controllers are created lazily over the two bar rows, and the seek callbacks
 * must be assigned before the seek bar is first used. fadeIn and fadeOut animate a view's alpha
 * and record whether the footer is shown or fading out.
 */
package com.fentavio.storyly.videofeed.ui.group.footer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.fentavio.storyly.coreinternal.localization.LocalizationManager
import com.fentavio.storyly.videofeed.R
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.data.StorylyGroupItem
import com.fentavio.storyly.videofeed.data.StorylyItem
import com.fentavio.storyly.videofeed.databinding.FeedItemBinding
import com.fentavio.storyly.videofeed.ui.group.SeekBarController
import com.fentavio.storyly.videofeed.ui.model.FeedType

/**
 * ReelsFooterView is responsible for managing and displaying the footer view of a group of reels.
 *
 * @param container The container to which the footer view will be added.
 */
internal class ReelsFooterView(
    internal val container: ViewGroup,
    internal val localizationManager: LocalizationManager,
    internal val config: VideoFeedConfig
) {
    /**
     * Assigned once in init; later property initializers and both observers reach the footer's
     * views through it.
     */
    internal val binding: FeedItemBinding

    // 1 while shown or fading in, 2 while fading out
    internal var state: Int = 1

    /**
     * Callback that triggered when the user seeks to a position
     */
    lateinit var onUserSeek: (Long) -> Unit

    /**
     * Callback that triggered when the user seeking is started
     */
    lateinit var onUserSeekStarted: () -> Unit

    /**
     * Callback that triggered when the user seeking is ended
     */
    lateinit var onUserSeekEnded: () -> Unit

    /**
     * Callback that triggered on video's onProgressChange event
     */
    lateinit var onSeekProgressChanged: (Long) -> Unit


    /**
     * Runs before the properties declared below it are initialized, so it must not touch
     * pagerView, seekBarView, storylyGroupItem or the observers.
     */
    init {
        // Inflated with no parent, then attached by addView at the end of init.
        val contentView = LayoutInflater.from(container.context)
            .inflate(R.layout.reels_footer_view, null, false)

        // Looks up a required child view, failing with its resource name when it is missing
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(contentView, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${contentView.resources.getResourceName(id)}"
                )

        val relativeLayout = requireChild<RelativeLayout>(R.id.container)
        val topLinearLayout = requireChild<LinearLayout>(R.id.reels_seek_bar_view)
        val bottomLinearLayout = requireChild<LinearLayout>(R.id.rls_footer_pager_view)
        val titleText = requireChild<TextView>(R.id.rls_title_view)
        // The root cast requires the layout's top view to be a FrameLayout; any other root throws
        // ClassCastException here.
        binding = FeedItemBinding(
            contentView as FrameLayout, // root
            relativeLayout,
            topLinearLayout,
            bottomLinearLayout,
            titleText
        )

        // Attaching happens in the constructor, so each instance adds exactly one footer to the
        // container.
        container.addView(binding.root)
    }

    internal val pagerView: ProgressPagerView by lazy {
        // Built on first use over the bottom row, which holds the story progress bars.
        ProgressPagerView(binding.bottomLinearLayout, config)
    }

    /**
     * Callbacks are copied once, on first access. Reassigning the footer's callbacks afterwards
     * does not reach the controller, and accessing it before they are set throws
     * UninitializedPropertyAccessException.
     */
    internal val seekBarView: SeekBarController by lazy {
        SeekBarController(binding.topLinearLayout, config).apply {
            onUserSeek = this@ReelsFooterView.onUserSeek
            onUserSeekStarted = this@ReelsFooterView.onUserSeekStarted
            onUserSeekEnded = this@ReelsFooterView.onUserSeekEnded
            onSeekProgressChanged = this@ReelsFooterView.onSeekProgressChanged
        }
    }

    /**
     * Only Video and LongVideo count as video; a null item or any other type does not.
     */
    internal fun isVideoFeed(): Boolean = when (storylyItem?.type) {
        FeedType.Video, FeedType.LongVideo -> {
            true
        }

        else -> {
            false
        }
    }

    /**
     * Plain property: setting it updates nothing until storylyItem or storylyCurrentIndex is next
     * assigned.
     */
    internal var storylyGroupItem: StorylyGroupItem? = null

    private val itemObserver = FooterItemObserver2(this)
    /**
     * Each assignment runs FooterItemObserver2, even when the same item is set again.
     */
    internal var storylyItem: StorylyItem? by itemObserver

    private val indexObserver = IndexObserver(this)
    /**
     * Each assignment refreshes the pager index and the content description through IndexObserver.
     */
    var storylyCurrentIndex: Int? by indexObserver

    /**
     * Fades in the provided view using an animation.
     * Marks the footer as shown and makes the view visible when the fade-in starts.
     *
     * @param view The view to fade in.
     */
    internal fun fadeIn(view: View) {
        // Cancelling first drops a running fadeOut, whose end action then never runs, so the view
        // is not hidden after fading in.
        view.animate().cancel()
        view.animate()
            .alpha(1f)
            .setDuration(200)
            .withStartAction {
                // Set in the start action, so state and visibility change only when the animation
                // actually begins.
                state = 1
                view.visibility = View.VISIBLE
            }
    }

    /**
     * Sets the SeekBar duration and resets its progress.
     *
     * @param timePosition The new duration for the SeekBar.
     *                     If null, defaults to 7000.
     */
    internal fun updateProgress(timePosition: Long?) {
        // Fixed at zero, so the computed progress is always 0: with durationMs 5000 and max 1000,
        // (0 / 5000) * 1000 = 0.
        val position: Long = 0

        // Ensure the storylyItem is of video type
        if (isVideoFeed()) {
            // Set the progress of the SeekBar relative to the new duration
            with(seekBarView) {
                // A null timePosition falls back to 7000 ms, and non-video items leave the seek
                // bar untouched.
                durationMs = timePosition ?: 7000
                // The positive-duration check avoids dividing by a zero duration, for example when
                // timePosition is 0.
                seekBar.progress =
                    if (seekBarView.durationMs > 0)
                        ((position.toFloat() / seekBarView.durationMs.toFloat()) * seekBarView.seekBar.max).toInt()
                    else 0
            }
        }
    }

    /**
     * Fades out the specified view over a duration of 200 milliseconds.
     *
     * @param view The view to fade out.
     */
    internal fun fadeOut(view: View) {
        // Cancelling first stops an earlier fadeIn from running on. state becomes 2 as soon as the
        // fade starts, and the view leaves layout only after alpha reaches 0.
        view.animate().cancel()
        view.animate()
            .alpha(0f)
            .setDuration(200)
            .withStartAction { state = 2 }
            .withEndAction { view.visibility = View.GONE }
    }

}
