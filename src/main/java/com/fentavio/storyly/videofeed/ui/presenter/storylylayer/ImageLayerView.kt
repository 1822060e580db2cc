/*
 * Shows one image layer of a video feed item as a solid color, a vertical gradient or a remote
 * image. bind applies the fill; for image URLs a Glide bitmap preload measures the image in
 * setImageInfo before the layer is reported loaded. updateLayout then loads the drawable into the
 * image view, sizes and places it against the safe frame, and wraps it in a rounded card when a
 * corner radius is set. The fields imageSize, hasCustomSize, needsOffset and animationAxis are
 * written by the preload callback and read by updateLayout and startAnimation, so bind must run
 * before updateLayout. When the image overflows the layer on one axis, a back-and-forth pan runs
 * after layout, and reset tears all of this down so the view can be bound again.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.fentavio.storyly.core.config.placement.STRLayoutDirection
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.config.widget.STRWidgetConfig
import com.fentavio.storyly.coreinternal.localization.LocalizationManager
import com.fentavio.storyly.videofeed.R
import com.fentavio.storyly.videofeed.analytics.AnalyticsEvent2
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.data.BackgroundFillType
import com.fentavio.storyly.videofeed.data.ImageComponent
import com.fentavio.storyly.videofeed.data.Position
import com.fentavio.storyly.videofeed.data.Sizing
import com.fentavio.storyly.videofeed.data.StorylyGroupItem
import com.fentavio.storyly.videofeed.data.StorylyItem
import com.fentavio.storyly.videofeed.data.StorylyLayerItem
import com.fentavio.storyly.videofeed.data.StorylyLayerTypes
import com.fentavio.storyly.videofeed.ui.model.VideoFeedComponent
import com.fentavio.storyly.videofeed.util.ScreenUtils
import com.fentavio.storyly.videofeed.util.ui.STRCardView
import com.fentavio.storyly.videofeed.util.ui.ViewHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import kotlinx.serialization.json.JsonObject
import kotlin.math.roundToInt

/**
 * Callers must assign onImageReady and onUserReaction, and bind must set storylyLayer, before
 * layout or a click, because these are lateinit and are read without checks.
 */
internal class ImageLayerView(
    context: Context,
    private val config: VideoFeedConfig,
    private val dataSource: StorylyGroupItem?,
    private val localizationManager: LocalizationManager
) : BaseLayerView(context), UserActionListener {
    override lateinit var onUserActionClicked: (StorylyLayerItem, String?, List<STRProductItem>?) -> Unit

    /**
     * Indexed directly by storylyLayer.scaleType, so the value must be 0 (CenterCrop), 1
     * (CenterInside) or 2 (FitCenter).
     */
    private val transformations: List<BitmapTransformation> =
        listOf(CenterCrop(), CenterInside(), FitCenter())

    internal lateinit var storylyLayer: ImageComponent
    internal lateinit var onImageReady: () -> Unit
    internal var storylyItem: StorylyItem? = null
    internal lateinit var onUserReaction: (AnalyticsEvent2, StorylyLayerItem, VideoFeedComponent?, JsonObject?, ((Boolean) -> Unit)?) -> Unit
    /**
     * Pixel size (width, height) the image view gets when hasCustomSize or needsOffset is set; it
     * stays (0, 0) until a bitmap has been measured.
     */
    private var imageSize: Pair<Int, Int> = Pair(0, 0)
    private var hasCustomSize = false
    private var needsOffset = false
    /**
     * Pan axis chosen in setImageInfo: 1 pans along x and 2 along y; startAnimation treats
     * anything other than 1 as y.
     */
    private var animationAxis: Int = 0
    private var animator: ObjectAnimator? = null
    /**
     * Lazy, so the same card and image view are reused across every bind and reset instead of
     * being recreated.
     */
    private val container: STRCardView by lazy { CardViewFactory(context) }
    private val imageView: AppCompatImageView by lazy { ImageViewFactory(context) }
    private var preloadTarget: Target<*>? = null

    init {
        ViewHelper.setupView(this)
    }

    fun bindLayerItem(storylyLayerItem: StorylyLayerItem) {
        val layer = storylyLayerItem.storylyLayer as? ImageComponent
        if (layer != null) {
            storylyLayer = layer
            this.storylyLayerItem = storylyLayerItem

            // Drops any load still targeting the image view from an earlier bind before the new
            // fill is applied.
            Glide.with(context.applicationContext).clear(imageView)
            setImageFromSource(storylyLayer)
            setupImageCta()
            rotation = storylyLayerItem.rotation

            // Accessible layers announce the item's alt text, or an empty description when no item
            // is set.
            if (storylyLayer.accessible) {
                importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
                contentDescription = storylyItem?.altText ?: ""
            }
        }
    }

    override fun reset() {
        // Clears the pending bitmap preload first so its listener does not write sizing state into
        // a view that is being reset.
        preloadTarget?.let { Glide.with(context.applicationContext).clear(it) }
        preloadTarget = null
        // Listeners are removed before cancel so the pause-on-repeat listener gets no further
        // callbacks from this animator.
        animator?.removeAllListeners()
        animator?.cancel()
        imageView.clearAnimation()
        imageView.translationX = 0f
        imageView.translationY = 0f
        imageView.setOnClickListener(null)
        imageView.isClickable = false
        Glide.with(context.applicationContext).clear(imageView)
        removeAllViews()
        container.removeAllViews()
        // Children are gone at this point, so the same base setup done in init is applied again to
        // the now empty view.
        ViewHelper.setupView(this)
        hasCustomSize = false
        needsOffset = false
    }

    override fun applySafeFrame(safeFrame: SafeFrame) {
        val w = safeFrame.size.first.toFloat()
        val h = safeFrame.size.second.toFloat()

        // Only image fills report onImageReady from a load callback; solid and gradient fills
        // report it right away, because their background was already set in bind.
        if (storylyLayer.fillType == BackgroundFillType.ImageUrl) {
            Glide.with(context.applicationContext)
                .load(storylyLayer.imageUrl)
                .apply(
                    RequestOptions().transform(transformations[storylyLayer.scaleType])
                )
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(DrawableLoadListener(this))
                .into(imageView)
        } else {
            onImageReady.invoke()
        }

        // The corner radius is a percent of half the layer height. Example: layer height 50% of h
        // = 2000 gives 1000 px, half is 500, and cornerRadius 20 gives a 100 px radius.
        val viewGroup = if (storylyLayer.cornerRadius == 0f) {
            this
        } else {
            container.apply {
                radius =
                    (storylyLayerItem.height / 100 * h / 2) * (storylyLayer.cornerRadius / 100f)
                this@ImageLayerView.addView(this)
            }
        }

        // The image view is detached first because a view that already has a parent cannot be
        // added again.
        viewGroup.removeView(imageView)
        // With a measured size the image keeps its own pixel size and is aligned by the position
        // gravity; when no position is set, FrameLayout's default top-left placement applies.
        // Otherwise it fills its parent (-1 is MATCH_PARENT).
        if (hasCustomSize || needsOffset) {
            viewGroup.addView(
                imageView,
                FrameLayout.LayoutParams(imageSize.first, imageSize.second).apply {
                    getPositionGravity()?.let { gravity = it }
                }
            )
        } else {
            viewGroup.addView(imageView, FrameLayout.LayoutParams(-1, -1))
        }

        // Accessible layers and layers with both position and sizing cover the whole parent; the
        // others take their width and height as percents of the safe frame, e.g. width 40 on a
        // 1080 px frame gives 432 px, placed from the item's x and y plus the frame offset.
        layoutParams = if (storylyLayer.accessible) {
            FrameLayout.LayoutParams(-1, -1)
        } else {
            val maxPercent = 100f
            if (storylyLayer.position != null && storylyLayer.sizing != null) {
                FrameLayout.LayoutParams(-1, -1)
            } else {
                computeLayoutParams(
                    FrameLayout.LayoutParams(
                        (storylyLayerItem.width / maxPercent * w).roundToInt(),
                        (storylyLayerItem.height / maxPercent * h).roundToInt()
                    ),
                    storylyLayerItem.lazyValue.value.x,
                    storylyLayerItem.lazyValue.value.y,
                    safeFrame.offset.first.toFloat(),
                    safeFrame.offset.second.toFloat()
                )
            }
        }

        // Posted so startAnimation reads the image view's size and position after this layout pass
        // has applied them.
        if (needsOffset) {
            imageView.post { startAnimation() }
        }
    }

    /**
     * Solid and gradient fills call onLayerLoad immediately; an image URL calls it only from the
     * bitmap listener's success path, and only when dataSource is non-null.
     */
    private fun setImageFromSource(layer: ImageComponent) {
        when (layer.fillType) {
            BackgroundFillType.Color -> {
                val colorDrawable = GradientDrawable().apply {
                    setColor(layer.solidColor?.color ?: Color.TRANSPARENT)
                }
                imageView.background = colorDrawable
                onLayerLoad()
            }
            BackgroundFillType.Gradient -> {
                imageView.background = GradientDrawable().apply {
                    orientation = GradientDrawable.Orientation.TOP_BOTTOM
                    // Colors run top to bottom in list order; with no gradient colors the
                    // background is transparent.
                    colors = layer.gradientColors?.map { it.color }?.toIntArray() ?: intArrayOf(Color.TRANSPARENT)
                }
                onLayerLoad()
            }
            BackgroundFillType.ImageUrl -> {
                if (dataSource != null) {
                    preloadTarget = Glide.with(context.applicationContext)
                        .asBitmap()
                        .load(layer.imageUrl)
                        .listener(BitmapLoadListener(this))
                        .preload()
                }
            }
        }
    }

    override fun dispatchUserAction(storylyLayerItem: StorylyLayerItem, url: String?) {
        UserActionDispatcher.dispatchUserAction(this, storylyLayerItem, url, null)
    }

    fun setupImageCta() {
        // Only layers of the ImageCta type get a click handler and a spoken description; every
        // other type returns here unchanged.
        val isNotClickable = storylyLayerItem.type != StorylyLayerTypes.ImageCta.value
        if (isNotClickable) return

        imageView.setOnClickListener { onImageClickedClickedInternal() }
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        // A layer-supplied description wins; otherwise the localized default string is used.
        imageView.contentDescription = storylyLayer.contentDescription
            ?: localizationManager.getLocalizedString(R.string.st_desc_imagecta)
    }

    /**
     * The analytics reaction is reported before the action URL is dispatched.
     */
    private fun onImageClickedClickedInternal() {
        onUserReaction.invoke(
            AnalyticsEvent2.ImageButtonActionClicked,
            storylyLayerItem,
            null,
            null,
            null
        )
        UserActionDispatcher.dispatchUserAction(this, storylyLayerItem, storylyLayer.actionUrl, null)
    }

    /**
     * A null bitmap leaves all sizing state as it was.
     */
    private fun setImageInfo(bitmap: Bitmap?) {
        bitmap?.let {
            val aspectRatio = it.width.toFloat() / it.height.toFloat()

            // Positioned layers are sized against the fixed-aspect rect's width and the screen
            // height. Example: image 1000x500 (ratio 2) in 1080x1920 (ratio 0.5625); Fill gives
            // (3840, 1920), which covers the area, while any other sizing fits inside and gives
            // (1080, 540).
            if (storylyLayer.position != null && storylyLayer.sizing != null) {
                val safeWidth = ScreenUtils.getFixedAspectRect().width().toFloat()
                val safeHeight = ScreenUtils.screenRectPx.height().toFloat()

                val targetRatio = safeWidth / safeHeight
                hasCustomSize = true
                imageSize = when (storylyLayer.sizing) {
                    Sizing.Fill -> { // Set the minimum size to fill
                        if (aspectRatio > targetRatio) {
                            Pair(
                                (safeHeight * aspectRatio).toInt(),
                                safeHeight.toInt()
                            )
                        } else {
                            Pair(
                                safeWidth.toInt(),
                                (safeWidth / aspectRatio).toInt()
                            )
                        }
                    }
                    else -> { // Set the maximum size to fit
                        if (aspectRatio > targetRatio) {
                            Pair(
                                safeWidth.toInt(),
                                (safeWidth / aspectRatio).toInt()
                            )
                        } else {
                            Pair(
                                (safeHeight * aspectRatio).toInt(),
                                safeHeight.toInt()
                            )
                        }
                    }
                }

                return
            }

            // Non-positioned layers measure the layer itself from the item's percent size; a zero
            // image or layer height returns early, before the ratios below divide by it.
            val safeRectHeight = ScreenUtils.getFixedAspectRect().height().toFloat()
            val viewHeight = (storylyLayerItem.height / 100f * safeRectHeight).roundToInt()
            if (it.height == 0 || viewHeight == 0) {
                return
            }
            val xAxis = 1
            val yAxis = 2
            val safeRectWidth = ScreenUtils.getFixedAspectRect().width().toFloat()
            val viewWidth = (storylyLayerItem.width / 100f * safeRectWidth).roundToInt()
            val viewRatio = viewWidth.toFloat() / viewHeight.toFloat()
            // A full-frame layer, meaning one at the origin with full width or an accessible one,
            // never pans even when the image overflows.
            val isFullFrame = (storylyLayerItem.x == 0f && storylyLayerItem.y == 0f && storylyLayerItem.width == 100f) || storylyLayer.accessible

            // An image wider than the layer overflows horizontally and pans on x. Example: layer
            // 540x960 (ratio 0.5625) and image ratio 2 give x, with imageSize (1920, 960); the
            // 1380 px overflow exceeds 2% of a 1080 px width (21.6), so it pans.
            animationAxis = if (aspectRatio > viewRatio) xAxis else yAxis

            // The image overflows the layer by more than 2% of the screen: it gets panned
            if (animationAxis == yAxis) {
                val offset = ScreenUtils.getFixedAspectRect().height() * 0.02
                // On y the image is scaled to the layer width, so its height is width divided by
                // the aspect ratio.
                imageSize = Pair(viewWidth, (viewWidth.toFloat() / aspectRatio).toInt())
                needsOffset = (imageSize.second - viewHeight) > offset && !isFullFrame
                return
            }

            val offset = ScreenUtils.getFixedAspectRect().width() * 0.02
            imageSize = Pair((viewHeight.toFloat() * aspectRatio).toInt(), viewHeight)
            needsOffset = (imageSize.first - viewWidth) > offset && !isFullFrame
        }
    }

    /**
     * On x the image slides by its overflow (image width minus layer width): left under LTR and
     * right otherwise. On y it slides up by its overflow.
     */
    private fun startAnimation() {
        val view = imageView
        animator = (
            if (animationAxis == 1) {
                val direction: Float =
                    if ((config as STRWidgetConfig).placement.layoutDirection == STRLayoutDirection.LTR) {
                        view.x - (view.width - width)
                    } else {
                        view.x + (view.width - width)
                    }
                ObjectAnimator.ofFloat(view, "x", direction)
            } else {
                ObjectAnimator.ofFloat(view, "y", view.y - (view.height - height))
            }
        ).apply {
            // Each pass takes 3 s and reverses forever, after an initial 400 ms delay.
            duration = 3000
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            startDelay = 400
            interpolator = AccelerateDecelerateInterpolator()
            // Animator pause and resume exist only from API 19 (KitKat), so older devices pan
            // without the pause at each end.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                addListener(PauseOnRepeatListener(this))
            }
            start()
        }
    }

    @SuppressLint("RtlHardcoded")
    private fun getPositionGravity(): Int? {
        return when (storylyLayer.position) {
            Position.TopLeft -> Gravity.LEFT or Gravity.TOP
            Position.TopCenter -> Gravity.CENTER_HORIZONTAL or Gravity.TOP
            Position.TopRight -> Gravity.RIGHT or Gravity.TOP
            Position.Left -> Gravity.LEFT or Gravity.CENTER_VERTICAL
            Position.Center -> Gravity.CENTER
            Position.Right -> Gravity.RIGHT or Gravity.CENTER_VERTICAL
            Position.BottomLeft -> Gravity.LEFT or Gravity.BOTTOM
            Position.BottomCenter -> Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            Position.BottomRight -> Gravity.RIGHT or Gravity.BOTTOM
            null -> null
        }
    }

    /**
     * Returning false lets Glide still set the drawable on the image view. A failed load never
     * calls onImageReady.
     */
    private class DrawableLoadListener(val owner: ImageLayerView) : RequestListener<Drawable> {
        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            owner.onImageReady()
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }
    }

    private class BitmapLoadListener(val owner: ImageLayerView) : RequestListener<Bitmap> {
        override fun onResourceReady(
            resource: Bitmap,
            model: Any,
            target: Target<Bitmap>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            // Sizing state is computed before onLayerLoad, so it is already set when the layer is
            // reported loaded.
            owner.setImageInfo(resource)
            owner.onLayerLoad()
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Bitmap>,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }
    }

    /**
     * Holds the animator at each end of the pan for 400 ms. It resumes only if the animation is
     * still running, so a cancel during the pause is not undone.
     */
    private class PauseOnRepeatListener(private val animator: Animator) : AnimatorListenerAdapter() {
        override fun onAnimationRepeat(animation: Animator?) {
            animator.pause()
            Handler(Looper.getMainLooper()).postDelayed({
                if (animation != null && animation.isRunning) {
                    animator.resume()
                }
            }, 400)
        }
    }

    private object CardViewFactory : (Context) -> STRCardView {
        override fun invoke(context: Context): STRCardView {
            return STRCardView(context)
        }
    }

    private object ImageViewFactory : (Context) -> AppCompatImageView {
        override fun invoke(context: Context): AppCompatImageView {
            return AppCompatImageView(context).apply {
                // FIT_XY stretches the drawable to the view bounds, so the view's layout size
                // alone decides the image's shown proportions.
                scaleType = ImageView.ScaleType.FIT_XY
            }
        }
    }
}
