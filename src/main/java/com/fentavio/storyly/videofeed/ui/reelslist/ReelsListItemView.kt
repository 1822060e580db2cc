/*
 * Renders one card of a reels list: a rounded icon image under a gradient, a two-line title, a
 * type indicator holder, stats and a badge, with an optional video layer. The constructor builds
 * the view tree once. It nests the icon and gradient inside a rounded card, places that card in a
 * wrapper at the bottom of the binding's icon holder, and styles the title, indicator and badge
 * from settings.card. bind then loads the group's icon through Glide and feeds the indicator and
 * stats views. attachPlayer lazily adds a video layer on the same card, and releasePlayer fades it
 * out and clears its state so the next attach starts fresh.
 */
package com.fentavio.storyly.videofeed.ui.reelslist

import android.content.Context
import android.graphics.Bitmap
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.media3.exoplayer.ExoPlayer
import androidx.transition.Fade
import androidx.transition.TransitionManager

import com.fentavio.storyly.videofeed.R
import com.fentavio.storyly.videofeed.databinding.ReelsListItemBinding
import com.fentavio.storyly.videofeed.ui.group.AbstractGroupItemView
import com.fentavio.storyly.videofeed.ui.group.TransitionEndListener
import com.fentavio.storyly.videofeed.ui.group.VideoFrameLayout
import com.fentavio.storyly.videofeed.ui.model.VideoFeedGroup
import com.fentavio.storyly.videofeed.util.setSimpleBreakStrategy
import com.fentavio.storyly.videofeed.util.ui.FocalTransformation
import com.fentavio.storyly.videofeed.util.ui.STRCardView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import kotlin.math.max

internal class ReelsListItemView(
    context: Context,
    val settings: VideoFeedInstanceSetting
) : AbstractGroupItemView(
    context = context
) {
    /**
     * Returns the badge already created in init; the lazy delegate guarantees every call yields
     * that same instance.
     */
    fun badgeViewOf(): BadgeView {
        return this@ReelsListItemView.badgeView
    }

    /**
     * Pair is (width, height) even though the named arguments are written in reverse order; it
     * sizes both the root view and the icon wrapper.
     */
    internal val groupSize: Pair<Int, Int> =
        Pair(second = settings.card.height, first = settings.card.width)

    private val iconPath: String?
        get() = storylyGroupItem?.iconImageUrl

    /**
     * Negative radii are clamped to 0 and fractions truncated, e.g. 12.7f becomes 12 px; a value
     * of 0 makes bind skip the RoundedCorners step.
     */
    internal val avatarCornerRadius = max(settings.card.cornerRadius, 0)

    /**
     * Stays null until the first successful attachPlayer, which makes releasePlayer return at
     * once; after that it is reused.
     */
    internal var playerView: VideoFrameLayout? = null

    // region Binding
    @JvmField
    internal val binding: ReelsListItemBinding =
        ReelsListItemBinding.inflate(
            LayoutInflater.from(context)
        )

    /**
     * Clips its children, so the icon, gradient and video layer all share its corner shape.
     */
    private val avatarCardView: STRCardView by lazy {
        STRCardView(context).apply {
            background = null
            clipChildren = true
        }
    }

    private val storylyIcon: AppCompatImageView by lazy {
        AppCompatImageView(context).apply {
            background = null
        }
    }

    private val reelsGradientView: FrameLayout by lazy {
        FrameLayout(context).apply {
            background = ContextCompat.getDrawable(context, R.drawable.st_vf_list_view_gradient)
            clipChildren = false
            clipToPadding = false
        }
    }
    private val reelsTypeIndicatorView: ReelsTypeIndicatorView by lazy {
        ReelsTypeIndicatorView(binding.reelsTypeIndicatorHolder, settings)
    }

    private val reelsIconContainerView: ReelsIconContainerHolder by lazy {
        ReelsIconContainerHolder(binding.reelsIconContainerHolder, settings)
    }

    private val groupIconWrapper: FrameLayout by lazy {
        FrameLayout(context).apply {
            background = null
            clipChildren = true
            clipToPadding = false
        }
    }

    private val badgeView: BadgeView by lazy {
        BadgeView(context, settings)
    }

    /**
     * The order of the addView calls below sets drawing order inside avatarCardView: icon first,
     * then gradient, and later the video layer from attachPlayer.
     */
    init {
        addView(
            binding.root,
            FrameLayout.LayoutParams(groupSize.first, groupSize.second)
        )

        avatarCardView.addView(
            storylyIcon, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
        )

        groupIconWrapper.addView(
            avatarCardView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
        )

        // Clearing the holder and inserting at index 0 keeps the wrapper as the bottom child and
        // prevents a second copy.
        binding.stIconHolder.removeAllViews()
        binding.stIconHolder.addView(
            groupIconWrapper, 0, ViewGroup.LayoutParams(
                groupSize.first, groupSize.second
            )
        )

        reelsGradientView.background = ContextCompat.getDrawable(context,
            R.drawable.st_vf_list_view_gradient)

        avatarCardView.addView(
            reelsGradientView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
        )

        // Keeps the gradient drawn above the icon image whatever order the children were added in.
        reelsGradientView.bringToFront()

        // region Style

        val titleMargin: Int = settings.card.contentPadding
        // Half the card padding becomes the title's bottom margin, e.g. padding 16 gives 8 px
        // below and 16 px on each side.
        val textTitleTopPadding = (titleMargin * 0.5f).toInt()

        val layoutParamStTitle = binding.stStorylyTitle.layoutParams as RelativeLayout.LayoutParams
        layoutParamStTitle.bottomMargin = textTitleTopPadding
        layoutParamStTitle.leftMargin = titleMargin
        layoutParamStTitle.rightMargin = titleMargin
        binding.stStorylyTitle.layoutParams = layoutParamStTitle

        binding.stStorylyTitle.includeFontPadding = false
        binding.stStorylyTitle.visibility = if (settings.card.text.isVisible) View.VISIBLE else View.GONE
        binding.stStorylyTitle.setTypeface(settings.card.text.font)
        binding.stStorylyTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.card.text.fontSize)
        binding.stStorylyTitle.setTextColor(settings.card.textColor)
        // A fixed two lines keeps the title block the same height on every card, whether the title
        // is short or long.
        binding.stStorylyTitle.setLines(2)
        binding.stStorylyTitle.setSimpleBreakStrategy()

        val layoutParamReelsTypeIndicator =
            binding.reelsTypeIndicatorHolder.layoutParams as RelativeLayout.LayoutParams
        // The indicator holder gets the same half-padding gap, but at the top, mirroring the
        // title.
        layoutParamReelsTypeIndicator.topMargin = (titleMargin * 0.5f).toInt()
        layoutParamReelsTypeIndicator.leftMargin = titleMargin
        layoutParamReelsTypeIndicator.rightMargin = titleMargin
        binding.reelsTypeIndicatorHolder.visibility = VISIBLE
        binding.reelsTypeIndicatorHolder.layoutParams = layoutParamReelsTypeIndicator

        val layoutParamReelsIconContainer =
            binding.reelsIconContainerHolder.layoutParams as RelativeLayout.LayoutParams
        layoutParamReelsIconContainer.bottomMargin = titleMargin
        layoutParamReelsIconContainer.leftMargin = titleMargin
        layoutParamReelsIconContainer.rightMargin = titleMargin
        binding.reelsIconContainerHolder.layoutParams = layoutParamReelsIconContainer

        // Must be set before any badge style is applied, because BadgeView sizes its text, padding
        // and corners from this value.
        badgeView.fontSize = settings.card.text.fontSize
        // BadgeView casts its layoutParams to FrameLayout.LayoutParams when styling, so it has to
        // sit in this holder with these params.
        binding.stBadgeHolder.addView(badgeView, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT))
    }

    override fun bind(group: VideoFeedGroup?) {
        // Cancels any pending load into the icon first, so a recycled card never shows the
        // previous group's image, including when group is null.
        Glide.with(context.applicationContext)
            .clear(storylyIcon)

        // A null group blanks the title and hides the badge, leaving the icon cleared.
        if (group == null) {
            binding.stStorylyTitle.text = ""
            badgeView.hideBadge()
            return
        }

        // The title comes from the passed group, while the icon URL, focal data and stats are read
        // from storylyGroupItem in the base class.
        binding.stStorylyTitle.text = group.title
        // The focal crop always runs first; rounding is appended only for a positive radius, so a
        // radius of 0 gives square corners.
        val requestOptions = if (avatarCornerRadius > 0) {
            RequestOptions.bitmapTransform(
                MultiTransformation<Bitmap>(
                    FocalTransformation(storylyGroupItem?.style?.focalData),
                    RoundedCorners(avatarCornerRadius)
                )
            )
        } else {
            RequestOptions.bitmapTransform(
                MultiTransformation<Bitmap>(
                    FocalTransformation(storylyGroupItem?.style?.focalData)
                )
            )
        }
        // The application context keeps this request independent of any activity lifecycle.
        Glide.with(context.applicationContext)
            .load(iconPath)
            .apply(requestOptions)
            .listener(GroupBadgeLoadListener(this))
            .into(storylyIcon)

        reelsTypeIndicatorView.updateView(storylyGroupItem, settings.card.text.fontSize)
        reelsIconContainerView.bindStats(storylyGroupItem, settings.card.text.fontSize)
    }

    /**
     * Returns false without touching any view when the group has no iconVideoUrl, telling the
     * caller that no video plays on this card.
     */
    override fun attachPlayer(player: ExoPlayer): Boolean {
        val videoUrl = storylyGroupItem?.iconVideoUrl ?: return false

        // The video layer is built once, starts GONE and is added last to avatarCardView, so it
        // draws above the icon and gradient; later calls reuse it.
        val playerView = this.playerView ?: VideoFrameLayout(context).apply {
            visibility = GONE
            avatarCardView.addView(
                this, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
            this@ReelsListItemView.playerView = this
        }

        playerView.playVideo(player, videoUrl)
        return true
    }

    /**
     * Removes the video from the item, fading it out over 400ms if one is shown.
     */
    fun releasePlayer() {
        val playerView = this.playerView ?: return
        // playerView currently displays a Player's video
        if (playerView.videoSize != null || playerView.focalData != null) {
            // The fade needs the parent as its transition root; without a parent the view keeps
            // its visibility and only its fields are cleared.
            val parent = playerView.parent as? ViewGroup
            if (parent != null) {
                val animation = Fade().apply {
                    duration = 400L
                    addTarget(playerView)
                    addListener(TransitionEndListener(playerView))
                }
                TransitionManager.beginDelayedTransition(parent, animation)
                playerView.visibility = View.GONE
            }
        }
        // Clearing both fields marks the layer as empty, so a repeated releasePlayer skips the
        // fade.
        playerView.videoSize = null
        playerView.focalData = null
    }

}
