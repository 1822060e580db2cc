/*
 * Shows either a duration label or a type icon for a group. The constructor inflates a layout with
 * an image and a text view and adds that layout to the given holder, not to this frame. updateView
 * then decides from the group's stories which of the two to show. It styles the chosen one with
 * the card tint and font and with the given pixel size.
 */
package com.fentavio.storyly.videofeed.ui.reelslist

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.fentavio.storyly.videofeed.R
import com.fentavio.storyly.videofeed.data.StorylyGroupItem
import com.fentavio.storyly.videofeed.databinding.FrameImageTextBinding
import com.fentavio.storyly.videofeed.ui.model.FeedType

internal class ReelsTypeIndicatorView(
    holder: ViewGroup,
    private val settings: VideoFeedInstanceSetting
) : FrameLayout(holder.context) {

    private val binding: FrameImageTextBinding

    init {
        val rootView = LayoutInflater.from(holder.context).inflate(R.layout.reels_type_indicator_view, null, false)
        val rlsTypeImage = ViewBindings.findChildViewById<ImageView>(rootView, R.id.rls_typeImage)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.rls_typeImage))
            )
        val rlsTypeText = ViewBindings.findChildViewById<TextView>(rootView, R.id.rls_typeText)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.rls_typeText))
            )
        binding = FrameImageTextBinding(rootView as FrameLayout, rlsTypeImage, rlsTypeText)
        // The inflated root is attached to the holder, so this FrameLayout itself stays empty.
        holder.addView(rootView)
    }

    fun updateView(storylyGroupItem: StorylyGroupItem?, textBoxPixelSize: Float) {
        // True when any story has type Video or LongVideo. A null group or a null story list
        // counts as false.
        val isLongVideo = storylyGroupItem?.stories?.any { story ->
            story.type == FeedType.Video || story.type == FeedType.LongVideo
        } == true

        binding.labelText.visibility = if (isLongVideo) View.VISIBLE else View.GONE
        binding.iconImage.visibility = if (isLongVideo) View.GONE else View.VISIBLE

        if (isLongVideo) {
            binding.labelText.text =
                storylyGroupItem?.stories?.firstOrNull {
                    it.type == FeedType.Video || it.type == FeedType.LongVideo
                }?.duration?.let { duration ->
                    var minutes = (duration / 1000f / 60f).toInt()
                    val seconds = ((duration / 1000f) % 60f).toInt()

                    "$minutes:${if (seconds < 10) "0" else ""}$seconds"
                } ?: context.getString(R.string.st_default_long_video_time_text)

            binding.labelText.setTextColor(settings.card.textColor)
            binding.labelText.typeface = settings.card.text.font
            binding.labelText.includeFontPadding = false
            // The size is set in raw pixels, so the caller's value is not scaled again by density.
            binding.labelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textBoxPixelSize)
        } else {
            (textBoxPixelSize * 1.15).toInt().also {
                binding.iconImage.setColorFilter(settings.card.textColor)

                // Throws when the icon has no layout params. Assigning them back afterwards
                // requests a new layout at the new size.
                val params = binding.iconImage.layoutParams
                    ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
                params.width = it
                params.height = it
                binding.iconImage.layoutParams = params
            }
        }
    }
}
