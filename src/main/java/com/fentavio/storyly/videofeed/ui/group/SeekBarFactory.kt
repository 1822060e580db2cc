/*
 * Lazily builds the seek bar for a controller. It tints the background and progress layers of a
 * layered drawable, and the thumb, with the configured colors. It then applies padding from
 * dimension resources and attaches a SeekListener that reports drags back to the same controller.
 * It reads the controller's layout context and config, so both must be ready when the lazy value
 * is first read.
 */
package com.fentavio.storyly.videofeed.ui.group

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import com.fentavio.storyly.videofeed.R

internal class SeekBarFactory(private val controller: SeekBarController) : () -> AppCompatSeekBar {
    override fun invoke(): AppCompatSeekBar {
        val seekBar = AppCompatSeekBar(controller.layout.context)
        // SRC_IN keeps each drawable's shape and replaces its color with the tint.
        val colorMode = PorterDuff.Mode.SRC_IN

        val layerDrawable = ContextCompat.getDrawable(controller.layout.context, R.drawable.st_vf_seekbar) as LayerDrawable?

        val background = layerDrawable?.findDrawableByLayerId(android.R.id.background) as Drawable
        background.colorFilter = PorterDuffColorFilter(controller.config.reelsList.progressBackgroundColor, colorMode)

        val progress = layerDrawable.findDrawableByLayerId(android.R.id.progress) as Drawable
        progress.colorFilter = PorterDuffColorFilter(controller.config.reelsList.progressColor, colorMode)

        // Setting the whole layered drawable keeps both tinted layers rendering together.
        seekBar.progressDrawable = layerDrawable

        val thumb = ContextCompat.getDrawable(controller.layout.context, R.drawable.st_vf_seekbar_thumb)

        // The thumb uses the progress color; the safe call skips tinting if the thumb drawable is
        // missing.
        thumb?.colorFilter = PorterDuffColorFilter(controller.config.reelsList.progressColor, colorMode)

        seekBar.thumb = thumb

        // Apply the configured gap paddings of SeekBar on each side
        seekBar.setPadding(
            controller.layout.resources.getDimensionPixelSize(R.dimen.reels_seek_bar_gap_left_padding),
            controller.layout.resources.getDimensionPixelSize(R.dimen.reels_seek_bar_gap_top_padding),
            controller.layout.resources.getDimensionPixelSize(R.dimen.reels_seek_bar_gap_right_padding),
            controller.layout.resources.getDimensionPixelSize(R.dimen.reels_seek_bar_gap_bottom_padding)
        )

        seekBar.setOnSeekBarChangeListener(SeekListener(controller))

        return seekBar
    }
}
