/*
 * Builds one story bar item: a large thumbnail card with a smaller bordered avatar, a title, and
 * optional pin and badge. Every size, color and position comes from the settings and is applied
 * once in the constructor. bindGroup resets animations and visibility, then loads the current
 * story's thumbnail and, if the cover is visible, the group avatar through Glide. updateGroupState
 * colors the border, title and badge. attachPlayer either plays a video in a lazily added
 * VideoCoverView or pulses the thumbnail, and fades the cover title out. play and onHidden undo
 * that by clearing the video, stopping the pulse and restoring the cover.
 */
package com.fentavio.storyly.storybar.ui.list

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import androidx.viewbinding.ViewBindings
import com.fentavio.storyly.storybar.R
import com.fentavio.storyly.storybar.data.FocalData
import com.fentavio.storyly.storybar.data.StoryItem
import com.fentavio.storyly.storybar.data.PinIcon
import com.fentavio.storyly.storybar.data.Position
import com.fentavio.storyly.storybar.data.ThumbnailPosition
import com.fentavio.storyly.storybar.databinding.StoryGroupViewBinding
import com.fentavio.storyly.storybar.ui.model.StoryGroup
import com.fentavio.storyly.storybar.util.TextViewUtils
import com.fentavio.storyly.storybar.util.ui.BackgroundDrawableFactory
import com.fentavio.storyly.storybar.util.ui.FocalTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import kotlin.math.max

/**
 * The settings object is exposed as a public property, so callers read the same configuration that
 * this view used to lay itself out.
 */
internal class EnergizedStoryGroupView(
    context: Context,
    val settings: StoryBarInstanceSettings,
) : StoryBarItemView(context) {

    /**
     * Built by hand in init from views looked up by ID, so a layout that lacks any of them fails
     * at construction instead of at bind time.
     */
    internal val storyGroupViewBinding: StoryGroupViewBinding

    /**
     * Each child below is created by a factory on first access. init touches all of them, so the
     * cost is paid during construction and later methods can use them freely.
     */
    private val storylyIcon by lazy(ScaledImageViewFactory(context))
    private val thumbnailCardView by lazy(GroupCardViewFactory(context, this))
    private val thumbnailIcon by lazy(MatrixImageViewFactory(context))
    private val thumbnailGradientView by lazy(GradientOverlayFactory(context, this))
    private val avatarCardView by lazy(CardViewFactory2(context, this))
    private val groupIconWrapper by lazy(FrameLayoutFactory2(context))
    private val storylyIconBorder by lazy(GroupBorderDrawableFactory(context, this))
    private val pinIcon by lazy(AppCompatImageViewFactory(context))
    private val badgeView by lazy(BarLayoutFactory(context, this))
    internal val borderSpace: Int
    internal val borderWidth: Int
    internal val avatarCornerRadius: Int

    init {
        // Inflated with no parent and without attaching, so the root can be added at the end of
        // init with an explicit thumbnail size.
        val itemView = LayoutInflater.from(context).inflate(R.layout.st_list_energized_view_item, null, false)
        // Looks up a required child view and fails with its resource name when it is missing
        fun <T : View> requireChildView(id: Int): T = ViewBindings.findChildViewById<T>(itemView, id)
            ?: throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(id))
        val badgeHolder = requireChildView<FrameLayout>(R.id.st_badge_holder)
        val coverHolder = requireChildView<RelativeLayout>(R.id.st_cover_holder)
        val coverTitleHolder = requireChildView<LinearLayout>(R.id.st_cover_title_holder)
        val iconHolder = requireChildView<FrameLayout>(R.id.st_icon_holder)
        val pinIconHolder = requireChildView<FrameLayout>(R.id.st_pin_icon_holder)
        val titleView = requireChildView<AppCompatTextView>(R.id.st_storyly_title)
        val thumbnailHolder = requireChildView<FrameLayout>(R.id.st_thumbnail_holder)
        // The root is cast to FrameLayout, so this relies on the layout's root being a
        // FrameLayout.
        storyGroupViewBinding = StoryGroupViewBinding(
            itemView as FrameLayout,
            badgeHolder,
            coverHolder,
            coverTitleHolder,
            iconHolder,
            pinIconHolder,
            titleView,
            thumbnailHolder,
        )
        val cover = settings.cover
        borderSpace = cover.borderSpace
        borderWidth = cover.borderWidth
        // Half the stroke plus the spacing: borderWidth 4 and borderSpace 2 give 4*0.5+2 = 4. With
        // borderRadius 10 the avatar radius is 6, and with borderRadius 3 it is clamped from -1 to
        // 0.
        val borderInset = cover.borderWidth * 0.5f + cover.borderSpace.toFloat()
        avatarCornerRadius = max(cover.borderRadius.toFloat() - borderInset, 0f).toInt()

        // Setup thumbnail
        val energized = settings.energized
        // The icon fills the card. It is child 0, and the gradient and any video view are stacked
        // above it.
        thumbnailCardView.addView(thumbnailIcon, FrameLayout.LayoutParams(energized.thumbnailWidth, energized.thumbnailHeight))
        // The gradient covers a third of the height, e.g. 99 px for a 300 px thumbnail. Only Top
        // places it at the top; Bottom and Center both place it at the bottom.
        thumbnailCardView.addView(thumbnailGradientView, FrameLayout.LayoutParams(
            energized.thumbnailWidth,
            (energized.thumbnailHeight * 0.33f).toInt(),
        ).also {
            it.gravity = if (settings.energized.coverPosition == ThumbnailPosition.Top) Gravity.TOP else Gravity.BOTTOM
        })
        thumbnailHolder.addView(thumbnailCardView, FrameLayout.LayoutParams(energized.thumbnailWidth, energized.thumbnailHeight))

        // Setup cover
        coverTitleHolder.layoutParams = (coverTitleHolder.layoutParams as? FrameLayout.LayoutParams)?.also { layoutParams ->
            layoutParams.gravity = when (settings.energized.coverPosition) {
                ThumbnailPosition.Top -> Gravity.CENTER_HORIZONTAL or Gravity.TOP
                ThumbnailPosition.Bottom -> Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                ThumbnailPosition.Center -> Gravity.CENTER
            }
            // The title column takes the cover width, so titles wrap to the avatar's width, not
            // the thumbnail's.
            layoutParams.width = cover.width
            layoutParams.topMargin = energized.contentInset
            layoutParams.bottomMargin = energized.contentInset
        }

        // Setup texts
        titleView.visibility = if (cover.text.isVisible) View.VISIBLE else View.GONE
        titleView.typeface = cover.text.font
        titleView.gravity = cover.text.alignment
        // Lets the gravity set just above decide horizontal text alignment.
        titleView.textAlignment = View.TEXT_ALIGNMENT_GRAVITY
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, cover.text.size)
        titleView.lineHeight = cover.text.lineHeight.toInt()
        // With no group item yet, getTextColor(null) falls back to the settings' unseen color
        // until updateGroupState sets the real one.
        titleView.setTextColor(this.getTextColor(this.storylyGroupItem?.toStoryGroup()))
        titleView.setLines(cover.text.lineCount)
        titleView.includeFontPadding = false
        titleView.minLines = cover.text.minLineCount
        titleView.maxLines = cover.text.maxLineCount
        TextViewUtils.applyFontSettings(titleView)
        // The top margin and gravity are applied only when the title sits in a LinearLayout.
        titleView.layoutParams = titleView.layoutParams?.let { lp ->
            (lp as? LinearLayout.LayoutParams)?.apply {
                topMargin = cover.titleTopMargin
                gravity = cover.text.alignment
            }
        }

        // Setup icon
        avatarCardView.addView(storylyIcon)
        // The avatar shrinks by twice the inset on each axis: a 60x60 cover with inset 4 gives
        // 52x52. The border, added afterwards at the full 60x60, draws on top with room for the
        // stroke and the gap.
        val iconHolderPadding = borderInset * 2
        groupIconWrapper.addView(avatarCardView, FrameLayout.LayoutParams(
            cover.width.toFloat().minus(iconHolderPadding).toInt(),
            cover.height.toFloat().minus(iconHolderPadding).toInt(),
        ).also { it.gravity = Gravity.CENTER })
        groupIconWrapper.addView(storylyIconBorder, FrameLayout.LayoutParams(
            cover.width,
            cover.height,
        ).also { it.gravity = Gravity.CENTER })
        storylyIconBorder.setAvatarBackgroundColor(Color.TRANSPARENT)
        // Clearing first leaves the wrapper as the holder's only child at index 0.
        iconHolder.removeAllViews()
        iconHolder.addView(groupIconWrapper, 0, ViewGroup.LayoutParams(cover.width, cover.height))

        // Setup pin icon
        pinIconHolder.visibility = View.GONE
        val pinIconResId = when (cover.pinIcon) {
            PinIcon.Star -> R.drawable.st_bar_pin_star_icon
            PinIcon.Pin -> R.drawable.st_bar_pin_pin_icon
        }
        // If the drawable can't be resolved, no tint is applied and the image is set to null.
        val pinIconDrawable = AppCompatResources.getDrawable(context, pinIconResId)?.also {
            DrawableCompat.setTint(it, cover.pinColor)
        }
        pinIcon.setImageDrawable(pinIconDrawable)
        pinIcon.background = BackgroundDrawableFactory.create(
            view = this,
            color = cover.pinBackgroundColor,
            radius = cover.pinRadius,
        )
        // 15% padding per side: a 40 px pin gets 6 px on each side, leaving 28 px for the glyph.
        val pinPadding = (cover.pinSize * 0.15F).toInt()
        pinIcon.setPadding(pinPadding, pinPadding, pinPadding, pinPadding)

        pinIconHolder.removeAllViews()
        val pinIconViewLp = FrameLayout.LayoutParams(cover.pinSize, cover.pinSize)
        pinIconViewLp.setMargins(0, 0, 0, 0)
        // Two passes build the gravity. This one sets the vertical part and its offset; the next
        // ORs in the horizontal part. BottomRight gives BOTTOM|RIGHT with bottomMargin = offset.y
        // and rightMargin = offset.x. Center rows and columns get no offset on that axis.
        when (cover.pinPosition) {
            Position.TopLeft, Position.TopCenter, Position.TopRight -> {
                pinIconViewLp.gravity = Gravity.TOP
                pinIconViewLp.topMargin = cover.pinOffset.y.toInt()
            }
            Position.CenterLeft, Position.CenterCenter, Position.CenterRight -> {
                pinIconViewLp.gravity = Gravity.CENTER_VERTICAL
            }
            Position.BottomLeft, Position.BottomCenter, Position.BottomRight -> {
                pinIconViewLp.gravity = Gravity.BOTTOM
                pinIconViewLp.bottomMargin = cover.pinOffset.y.toInt()
            }
        }

        when (cover.pinPosition) {
            Position.TopLeft, Position.CenterLeft, Position.BottomLeft -> {
                pinIconViewLp.gravity = pinIconViewLp.gravity or Gravity.LEFT
                pinIconViewLp.leftMargin = cover.pinOffset.x.toInt()
            }
            Position.TopCenter, Position.CenterCenter, Position.BottomCenter -> {
                pinIconViewLp.gravity = pinIconViewLp.gravity or Gravity.CENTER_HORIZONTAL
            }
            Position.TopRight, Position.CenterRight, Position.BottomRight -> {
                pinIconViewLp.gravity = pinIconViewLp.gravity or Gravity.RIGHT
                pinIconViewLp.rightMargin = cover.pinOffset.x.toInt()
            }
        }
        pinIconHolder.addView(
            pinIcon,
            pinIconViewLp,
        )

        // Setup badge
        badgeHolder.addView(
            badgeView,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        )

        // Add root
        val thumbnailParams = settings.energized
        // The item's size always equals the thumbnail size, regardless of the cover's dimensions.
        addView(itemView, FrameLayout.LayoutParams(thumbnailParams.thumbnailWidth, thumbnailParams.thumbnailHeight))
    }

    /**
     * Seen groups always use the settings color. Unseen groups prefer the group's own style, then
     * the settings. A null group counts as unseen.
     */
    fun getTextColor(storyGroup: StoryGroup?): Int {
        return if (storyGroup?.seen == true) {
            settings.cover.textSeenColor
        } else {
            storyGroup?.style?.textUnseenColor ?: settings.cover.textUnseenColor
        }
    }

    private val iconPath: String?
        get() = storylyGroupItem?.iconUrl

    /**
     * getOrNull yields null for an index outside the stories list, including a negative one,
     * instead of throwing.
     */
    private fun getCurrentStory(): StoryItem? {
        val storyGroupItem = storylyGroupItem ?: return null
        val currentIndex = storyGroupItem.startIndex
        return storyGroupItem.stories?.getOrNull(currentIndex)
    }

    /**
     * Falls back in order: the story's thumbnail, the story's icon, then the group's icon.
     */
    private fun getThumbnailIconPath(): String? {
        val story = getCurrentStory()
        return story?.thumbnailIconPath
            ?: story?.storyIconPath
            ?: iconPath
    }

    /**
     * The story video is used only when the story has an icon path. Otherwise the group video is
     * used, unless the story has its own thumbnail image. A story with a thumbnailIconPath and no
     * storyIconPath therefore returns null, and attachPlayer pulses instead.
     */
    private fun getThumbnailVideoPath(): String? {
        val storyGroup = storylyGroupItem ?: return null
        val currentStory = getCurrentStory()
        val thumbnailVideo = currentStory?.takeUnless { it.storyIconPath == null }
            ?.videoPath

        return thumbnailVideo ?: storyGroup.videoPath.takeUnless {
            currentStory?.thumbnailIconPath != null
        }
    }

    /**
     * Created on the first attachPlayer that has a video path, then reused on later calls.
     */
    private var videoView: VideoCoverView? = null

    fun updateGroupState(group: StoryGroup) {
        // Update border
        val colors = if (group.seen) {
            settings.cover.borderSeenColors
        } else {
            group.style?.borderUnseenColors?.toList() ?: settings.cover.borderUnseenColors
        }
        // The first color is repeated at the end, so [A, B] becomes [A, B, A]. An empty list
        // yields [null], which filterNotNull reduces to an empty list.
        storylyIconBorder.setBorderColor((colors + listOf(colors.firstOrNull())).filterNotNull())

        // Update pin
        val storyGroup = storylyGroupItem
        // Shown only when settings allow a pin, an item is bound with its cover enabled, and the
        // group has no custom appearance cover.
        storyGroupViewBinding.stPinIconHolder.visibility = if (settings.cover.pinIconVisible && storyGroup != null && storyGroup.isPinned) {
            when {
                else -> View.VISIBLE
            }
        } else {
            View.GONE
        }

        // Update title

        storyGroupViewBinding.stStorylyTitle.visibility = if (settings.cover.text.isVisible) View.VISIBLE else View.GONE
        storyGroupViewBinding.stStorylyTitle.setTextColor(getTextColor(group))
        
        // Update badge
        badgeView.applyStyle(group.style?.badge)
    }

    private var coverAnimator: ObjectAnimator? = null
    private var pulseAnimator: ValueAnimator? = null

    /**
     * Scales the thumbnail between 1.0 and 1.1 every 2.5 s, reversing forever, until
     * stopPulseAnimation ends it.
     */
    fun startPulseAnimation() {
        pulseAnimator?.cancel()
        pulseAnimator = ValueAnimator.ofFloat(1f, 1.1f).apply {
            duration = 2500L
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                val scale = it.animatedValue as Float
                thumbnailIcon.scaleX = scale
                thumbnailIcon.scaleY = scale
            }
            start()
        }
    }

    /**
     * Scale is reset again after end(). Ending the animator runs the update listener once more
     * with an end value, which could otherwise leave the icon enlarged.
     */
    fun stopPulseAnimation() {
        thumbnailIcon.scaleX = 1f
        thumbnailIcon.scaleY = 1f
        pulseAnimator?.end()
        pulseAnimator = null
        thumbnailIcon.scaleX = 1f
        thumbnailIcon.scaleY = 1f
    }

    /**
     * release and pause toggle the border's icon animator, with animationStopped recording which
     * of the two states the border is in.
     */
    override fun release() {
        storylyIconBorder.iconAnimator?.let {
            storylyIconBorder.animationStopped = true
            it.cancel()
        }
    }

    override fun pause() {
        storylyIconBorder.animationStopped = false
        storylyIconBorder.iconAnimator?.start()
    }

    /**
     * Returns true only when a video was handed to the player. Otherwise the thumbnail pulses as a
     * still placeholder.
     */
    override fun attachPlayer(player: ExoPlayer): Boolean {
        var prepared = false
        val thumbnailVideoPath = this.getThumbnailVideoPath()
        if (thumbnailVideoPath != null) {
            val videoCoverView = videoView ?: VideoCoverView(context).apply {
                visibility = View.GONE
                videoView = this
                // Inserted at index 1: above the thumbnail image and below the gradient, which
                // moves up to index 2.
                thumbnailCardView.addView(
                    this,
                    1,
                    FrameLayout.LayoutParams(
                        settings.energized.thumbnailWidth,
                        settings.energized.thumbnailHeight
                    ),
                )
            }
            videoCoverView.loadVideo(player, thumbnailVideoPath)
            prepared = true
        } else {
            startPulseAnimation()
        }
        // Fades the cover title holder to fully transparent over 300 ms. The listener receives
        // this view to react when the fade finishes.
        coverAnimator = ObjectAnimator.ofFloat(storyGroupViewBinding.stCoverTitleHolder, "alpha", *floatArrayOf(0.0f)).apply {
            addListener(CoverTitleHideListener(this@EnergizedStoryGroupView))
            duration = 300
            start()
        }
        return prepared
    }

    /**
     * Attaching stops the pulse and detaching restarts it, so the pulse runs only while detached.
     */
    override fun onAttach() {
        stopPulseAnimation()
    }

    override fun onDetach() {
        startPulseAnimation()
    }

    /**
     * Clears any video, stops the pulse, and fades the cover title holder back to fully opaque
     * over 300 ms.
     */
    override fun play() {
        videoView?.clearVideo()
        stopPulseAnimation()
        coverAnimator = ObjectAnimator.ofFloat(storyGroupViewBinding.stCoverTitleHolder, "alpha", *floatArrayOf(1.0f)).apply {
            addListener(CoverTitleShowListener(this@EnergizedStoryGroupView))
            duration = 300
            start()
        }
    }

    /**
     * Restores the resting state at once without animating. end() jumps any running fade to its
     * final value before the cover holder is forced visible and opaque.
     */
    override fun onHidden() {
        videoView?.clearVideo()
        stopPulseAnimation()
        coverAnimator?.end()
        coverAnimator = null
        storyGroupViewBinding.stCoverHolder.visibility = View.VISIBLE
        storyGroupViewBinding.stCoverHolder.alpha = 1.0f
    }

    /**
     * Resizes the video with default focal data, so no focal point is taken from the group.
     */
    override fun onVideoSizeChanged(videoSize: VideoSize) {
        videoView?.setVideoData(videoSize, FocalData())
    }

    /**
     * Clearing both Glide targets first cancels loads from a previously bound group, so a late
     * image can't land in this recycled item.
     */
    override fun bindGroup(storyGroup: StoryGroup?) {
        storylyIconBorder.setTheme(settings.cover.borderAnimation)
        Glide.with(context.applicationContext).clear(storylyIcon)
        Glide.with(context.applicationContext).clear(thumbnailIcon)

        coverAnimator?.end()
        coverAnimator = null
        storyGroupViewBinding.stCoverHolder.visibility = View.VISIBLE
        storyGroupViewBinding.stCoverHolder.alpha = 1.0f
        stopPulseAnimation()
        groupIconWrapper.visibility = View.VISIBLE

        // A null group leaves a blank item with a transparent border. The pin is INVISIBLE here,
        // keeping its space, whereas updateGroupState uses GONE.
        if (storyGroup == null) {
            storyGroupViewBinding.stStorylyTitle.text = ""
            storylyIconBorder.setBorderColor(listOf(Color.TRANSPARENT, Color.TRANSPARENT))
            storyGroupViewBinding.stPinIconHolder.visibility = View.INVISIBLE
            badgeView.reset()
            return
        }

        storyGroupViewBinding.stStorylyTitle.text = storyGroup.title

        // Update icon
        val iconRequestOptions: RequestOptions = if (settings.energized.thumbnailRadius > 0) {
            RequestOptions.bitmapTransform(
                MultiTransformation(
                    FocalTransformation(FocalData()),
                    RoundedCorners(settings.energized.thumbnailRadius)
                )
            )
        } else {
            RequestOptions.bitmapTransform(
                MultiTransformation(FocalTransformation(FocalData())),
            )
        }
        Glide.with(context.applicationContext).load(getThumbnailIconPath()).apply(iconRequestOptions)
            .listener(NoOpImageListener())
            .into(thumbnailIcon)

        // With the cover disabled, the avatar is kept INVISIBLE so the layout doesn't shift. Group
        // state is still applied, but no avatar image is loaded.
        if (!settings.energized.coverVisible) {
            groupIconWrapper.visibility = View.INVISIBLE
            updateGroupState(storyGroup)
            return
        }

        // Uses the inset-reduced radius computed in init, so the image's rounding fits inside the
        // border.
        val glideOptions: RequestOptions = if (avatarCornerRadius > 0) {
            RequestOptions.bitmapTransform(
                MultiTransformation(
                    FocalTransformation(storylyGroupItem?.style?.focalPoint),
                    RoundedCorners(avatarCornerRadius)
                )
            )
        } else {
            RequestOptions.bitmapTransform(
                MultiTransformation(FocalTransformation(storylyGroupItem?.style?.focalPoint)),
            )
        }
        // StoryGroupReadyListener is given this view and the group being bound, to act when the
        // avatar request finishes.
        Glide.with(context.applicationContext).load(iconPath).apply(glideOptions)
            .listener(StoryGroupReadyListener(this, storyGroup))
            .into(storylyIcon)
    }
}
