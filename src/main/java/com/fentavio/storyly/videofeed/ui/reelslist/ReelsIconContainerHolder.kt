/*
 * Inflates a row of impression and like counters into a host view group, then on each bind styles
 * it from the cover settings of a MetadataReadyHandler and shows the counts of one
 * StorylyGroupItem. Every size is scaled from a single header icon size in pixels. Each counter is
 * shown only when it is enabled and its count reaches the configured minimum.
 */
package com.fentavio.storyly.videofeed.ui.reelslist

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.fentavio.storyly.videofeed.R
import com.fentavio.storyly.videofeed.data.StorylyGroupItem
import com.fentavio.storyly.videofeed.databinding.ReelsIconContainerViewBinding
import com.fentavio.storyly.videofeed.data.LikeIconType
import com.fentavio.storyly.videofeed.util.CountFormatter

internal class ReelsIconContainerHolder(
    holder: ViewGroup,
    private val settings: VideoFeedInstanceSetting,
) {
    /**
     * Inflated with no parent and attachToRoot false, so the root is attached only by the addView
     * call in init.
     */
    val binding: ReelsIconContainerViewBinding = ReelsIconContainerViewBinding.inflate(
        LayoutInflater.from(holder.context),
        null,
        false,
    )

    init {
        holder.addView(binding.root)
    }

    fun bindStats(item: StorylyGroupItem?, headerIconSize: Float) {
        // A null item returns at once and leaves the views as an earlier bind set them.
        item ?: return

        // All sizes come from headerIconSize and are truncated by toInt. For example, 40f gives
        // icons 46 wide and high, a 6 gap before each count, and 21 after the impression counter.
        val headerIconContainerWidth = (headerIconSize * 1.15).toInt()
        val headerIconSpaceBetweenTextAndIcons = (headerIconSize * 0.16).toInt()
        val footerMarginStart = (headerIconSize * 0.54).toInt()

        binding.apply {

            // COMPLEX_UNIT_PX sets the text in raw pixels, so it matches the pixel icon size with
            // no sp scaling.
            rlsImpressionCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerIconSize)
            rlsLikeCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerIconSize)

            rlsImpressionCountText.typeface = settings.card.text.font
            rlsLikeCountText.typeface = settings.card.text.font

            // With font padding off, each count's height follows its glyphs rather than extra font
            // padding.
            rlsImpressionCountText.includeFontPadding = false
            rlsLikeCountText.includeFontPadding = false

            rlsLikeIcon.apply {
                // Each LikeIconType value selects its own drawable for the like icon.
                setImageResource(
                    when (settings.card.likeIconType) {
                        LikeIconType.Heart -> R.drawable.st_vf_like
                        LikeIconType.ThumbsUp -> R.drawable.st_vf_thumbs_up
                        LikeIconType.Star -> R.drawable.st_vf_star
                    },
                )
            }

            rlsLikeCountText.setTextColor(settings.card.textColor)
            rlsImpressionCountText.setTextColor(settings.card.textColor)

            // The icons are tinted with the text color so they match the counts.
            rlsLikeIcon.setColorFilter(settings.card.textColor)
            rlsImpressionIcon.setColorFilter(settings.card.textColor)

            // The casts require both icons and the impression container to sit in LinearLayouts;
            // any other parent throws ClassCastException.
            rlsImpressionIcon.layoutParams = (rlsImpressionIcon.layoutParams as LinearLayout.LayoutParams).apply {
                width = headerIconContainerWidth
                height = headerIconContainerWidth
                marginEnd = headerIconSpaceBetweenTextAndIcons
            }

            rlsLikeIcon.layoutParams = (rlsLikeIcon.layoutParams as LinearLayout.LayoutParams).apply {
                width = headerIconContainerWidth
                height = headerIconContainerWidth
                marginEnd = headerIconSpaceBetweenTextAndIcons
            }

            rlsImpressionContainer.layoutParams = (rlsImpressionContainer.layoutParams as LinearLayout.LayoutParams).apply {
                marginEnd = footerMarginStart
            }

            // The counter needs both the flag and the minimum. With a minimum of 100, a count of
            // 99 hides it, and GONE also frees its space.
            rlsImpressionContainer.visibility =
                if (settings.card.impressionVisible && item.impressionCount >= settings.card.impressionMinCount) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

            // The text is set even while the counter is hidden, so it is already current if a
            // later bind shows it.
            rlsImpressionCountText.text = CountFormatter.formatCount(item.impressionCount)

            rlsLikeContainer.visibility =
                if (settings.card.likeVisible && item.likeCount >= settings.card.likeMinCount) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

            rlsLikeCountText.text = CountFormatter.formatCount(item.likeCount)
        }
    }
}
