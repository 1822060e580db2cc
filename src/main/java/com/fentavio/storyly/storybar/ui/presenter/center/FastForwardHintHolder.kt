/*
 * Wraps the seek hint layout and hands its root to the base holder as the layout. At construction
 * it places fast-forward arrows above the forward and backward texts, mirrored by layout
 * direction. The controller resets its index and hint flag after each fade-out.
 */
package com.fentavio.storyly.storybar.ui.presenter.center

import android.content.Context
import androidx.appcompat.content.res.AppCompatResources
import com.fentavio.storyly.coreinternal.R
import com.fentavio.storyly.coreinternal.util.isLayoutDirectionLtr
import com.fentavio.storyly.storybar.databinding.SeekHintBinding

internal class FastForwardHintHolder(
    val controller: CenterVisibilityController,
    context: Context,
    val binding: SeekHintBinding
) : BaseCenterHolder(binding.root) {
    var index: Int = 0
    /**
     * Null is the reset state that CenterVisibilityController sets when the fade-out ends.
     */
    var hintShown: Boolean? = null

    init {
        val fastForwardRight = AppCompatResources.getDrawable(context, R.drawable.st_video_fast_forward_right)
        val fastForwardLeft = AppCompatResources.getDrawable(context, R.drawable.st_video_fast_forward_left)

        // The drawable goes in the top slot. In RTL the left and right arrows swap so each points
        // the way the text reads.
        binding.stForwardText.setCompoundDrawablesWithIntrinsicBounds(null, if (binding.root.isLayoutDirectionLtr()) fastForwardRight else fastForwardLeft, null, null)
        binding.stBackwardText.setCompoundDrawablesWithIntrinsicBounds(null, if (binding.root.isLayoutDirectionLtr()) fastForwardLeft else fastForwardRight, null, null)
    }
}
