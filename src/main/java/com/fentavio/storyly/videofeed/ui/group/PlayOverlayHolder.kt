/*
 * Inflates the play overlay layout, checks that its play image exists and adds the root frame to
 * the given holder; fadeIn and fadeOut animate any view's alpha over 200 ms and record the phase
 * in visibilityState when the animation starts.
 */
package com.fentavio.storyly.videofeed.ui.group

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBindings
import com.fentavio.storyly.videofeed.R
import com.fentavio.storyly.videofeed.databinding.SingleFrameBinding

internal class PlayOverlayHolder(val holder: ViewGroup) {

    var visibilityState = STATE_OVERLAY_FADING_OUT

    /**
     * The overlay's root, added to the holder.
     */
    lateinit var view: View
    init {
        // It is inflated with a null parent, so the root is added to holder with default layout
        // params.
        val root = LayoutInflater.from(holder.context).inflate(R.layout.reels_group_play_view, null, false)

        // The play image is required by the layout binding
        if (ViewBindings.findChildViewById<ImageView>(root, R.id.reels_video_play_image) == null) {
            throw NullPointerException(
                "Missing required view with ID: ".plus(root.resources.getResourceName(R.id.reels_video_play_image))
            )
        }
        val binding = SingleFrameBinding(
            root as FrameLayout,
        )
        holder.addView(binding.rootFrame)
        view = binding.rootFrame
    }

    // Animate visibility changes
    fun fadeIn(view: View) {
        // Cancelling first drops a running fade and its pending end action, so an earlier fadeOut
        // cannot hide the view after this fade in.
        view.animate().cancel()
        view.animate().alpha(1f).setDuration(MEDIUM_ANIMATION_DURATION)
            .withStartAction {
                visibilityState = STATE_OVERLAY_FADING_IN
                view.visibility = View.VISIBLE
            }
    }

    fun fadeOut(view: View) {
        view.animate().cancel()
        // The view is set GONE only in the end action, so it stays visible while it fades.
        view.animate().alpha(0f).setDuration(MEDIUM_ANIMATION_DURATION)
            .withStartAction {
                visibilityState = STATE_OVERLAY_FADING_OUT
            }
            .withEndAction {
                view.visibility = View.GONE
            }
    }

    companion object {
        private const val MEDIUM_ANIMATION_DURATION = 200L

        private const val STATE_OVERLAY_FADING_IN = 1
        private const val STATE_OVERLAY_FADING_OUT = 2
    }
}
