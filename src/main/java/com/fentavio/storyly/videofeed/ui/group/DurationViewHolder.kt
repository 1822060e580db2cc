/*
 * Inflates the video duration layout into the given container on construction and offers 200 ms
 * alpha fades for any view.
 */
package com.fentavio.storyly.videofeed.ui.group

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fentavio.storyly.coreinternal.localization.LocalizationManager
import com.fentavio.storyly.videofeed.databinding.ReelsGroupVideoDurationViewBinding

internal class DurationViewHolder(
    private val holder: ViewGroup,
    internal val localizationManager: LocalizationManager,
) {
    internal val binding: ReelsGroupVideoDurationViewBinding =
        ReelsGroupVideoDurationViewBinding.inflate(LayoutInflater.from(holder.context)).also {
            holder.addView(it.root)
        }

    /**
     * The duration label's root, added to the holder.
     */
    val view: View
        get() = binding.root

    fun fadeIn(view: View) {
        view.animate().apply {
            // Cancelling first stops a running fade, so the new fade starts from the current
            // alpha. The view becomes visible as the fade begins.
            cancel()
            alpha(1f)
            duration = 200L
            withStartAction { view.visibility = View.VISIBLE }
        }
    }

    fun fadeOut(view: View) {
        view.animate().apply {
            cancel()
            alpha(0f)
            duration = 200L
            // The view becomes GONE only after the fade ends, so it keeps its place in the layout
            // while fading.
            withStartAction {}
            withEndAction { view.visibility = View.GONE }
        }
    }
}
