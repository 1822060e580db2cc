/*
 * Shows one canvas item inside a rounded, clipped frame, either as a still image or as a muted
 * video with a thumbnail and a small icon. bind chooses the mode by whether the item has a video
 * URL. The image path loads through Glide with an optional focal-point crop. The video path adds a
 * TextureView beneath the image and builds an ExoPlayer that reads through a cache, and
 * updateVideoTransform then sizes and pans that view so the video covers the frame around its
 * focal point. Loads that need the view's size wait for layout through layout-change listeners,
 * and impressions go out through trackEvent after a delay.
 */
package com.fentavio.storyly.canvas.ui

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.fentavio.storyly.canvas.R
import com.fentavio.storyly.canvas.analytics.AnalyticsEventType
import com.fentavio.storyly.canvas.analytics.CanvasAnalyticRequest
import com.fentavio.storyly.canvas.config.CanvasWidgetConfig
import com.fentavio.storyly.canvas.data.model.CanvasMediaItem
import com.fentavio.storyly.canvas.data.model.FocalPoint
import com.fentavio.storyly.canvas.util.ui.FocalTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import kotlin.math.max

internal class CanvasVideoView(
    context: Context
) : FrameLayout(context) {

    /**
     * The first access is in init, so this starts as the only child; the TextureView is later
     * inserted beneath it at index 0.
     */
    private val imageView by lazy {
        ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
    }

    /**
     * Both are created on the first video bind and stay attached for later binds.
     */
    private var placeholderView: ImageView? = null
    private var textureView: TextureView? = null
    var canvasMediaItem: CanvasMediaItem? = null
    private var playerListener: PlayerEventListener? = null
    var onPlaybackEnded: (() -> Unit)? = null
    var trackEvent: ((CanvasAnalyticRequest) -> Unit)? = null
    /**
     * Built only when the first player is set up.
     */
    private val videoCache by lazy(VideoCacheFactory(context))
    internal var player: ExoPlayer? = null
    private var config: CanvasWidgetConfig? = null
    /**
     * updateVideoTransform does nothing while this is null, and static binds reset it.
     */
    internal var videoSize: Pair<Int, Int>? = null
    /**
     * Held only in video mode; updateVideoTransform reads x and y as percentages and z as a zoom
     * factor.
     */
    private var focalPoint: FocalPoint? = null
    /**
     * Uses the main looper, so impression callbacks run on the UI thread.
     */
    private val impressionHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * The image view, for the player and Glide listeners that show or load into it.
     */
    fun peekImageView(): ImageView = imageView

    init {
        // Together with the outline from setCornerRadius, this clips every child, including the
        // scaled TextureView, to the rounded frame.
        clipToOutline = true
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun bind(item: CanvasMediaItem, borderRadius: Float, mute: Boolean, cfg: CanvasWidgetConfig?) {
        config = cfg
        canvasMediaItem = item
        // Drops any impression still pending for the previous item, so a quick rebind never
        // reports the old item.
        impressionHandler.removeCallbacksAndMessages(null)

        setCornerRadius(borderRadius)

        // Falls back to the first product image when the item has no image URL of its own; only
        // the static path uses this value.
        val imageUrl = item.imageUrl
            ?: item.productData?.findItem()?.imageUrls?.firstOrNull()

        val videoUrl = item.videoUrl
        val placeholderUrl = item.thumbnailUrl

        if (videoUrl != null) {
            // --- Video mode ---
            focalPoint = item.focalPoint  // only set for real videos
            // TextureView
            val tv = textureView ?: TextureView(context).also { textureView = it }
            // Index 0 places the video beneath the image view and the icon, and -1 is MATCH_PARENT
            // until updateVideoTransform sets a cover size.
            if (tv.parent == null) addView(tv, 0, LayoutParams(-1, -1))

            // Placeholder icon
            val ph = placeholderView ?: ImageView(context).apply {
                setImageResource(R.drawable.st_canvas_video_ic)
                placeholderView = this
            }
            if (ph.parent == null) addView(ph, LayoutParams(-2, -2))

            // Glide thumbnail (optional placeholderUrl)
            val thumbnailOptions = item.focalPoint
                ?.let { RequestOptions.bitmapTransform(MultiTransformation(FocalTransformation(it))) }
                ?: RequestOptions()
            if (placeholderUrl != null) {
                // Loading starts only when the view is laid out with no layout pending, so the
                // focal transformation sees the final size; otherwise a layout-change listener is
                // registered.
                if (isLaidOut && !isLayoutRequested) {
                    Glide.with(context).load(placeholderUrl).apply(thumbnailOptions).into(imageView)
                } else {
                    addOnLayoutChangeListener(
                        GlideViewLayoutListener(
                            this,
                            placeholderUrl,
                            thumbnailOptions
                        )
                    )
                }
            }

            // Placeholder icon visibility
            ph.visibility = if (mute) View.VISIBLE else View.GONE
            tv.visibility = View.VISIBLE

            // Place the icon at top-start
            val scale = config?.scale ?: 1f
            // Icon size and margin follow the config scale: at scale 1 the icon is 16 px with a 6
            // px margin, and at 2.5 it is 40 px with a 15 px margin.
            val sizePx = (16 * scale).toInt()
            val marginPx = (6 * scale).toInt()
            ph.layoutParams = LayoutParams(sizePx, sizePx).apply {
                topMargin = marginPx
                marginStart = marginPx
            }

            // Start player now if laid out, otherwise after layout
            if (isLaidOut && !isLayoutRequested) {
                // setupPlayer releases any earlier player first, so a bind leaves at most one
                // player.
                setupPlayer(videoUrl)
            } else {
                addOnLayoutChangeListener(PlayerStartListener(this, videoUrl))
            }

        } else {
            // --- Static image mode ---
            val focal = item.focalPoint
            // Clearing these stops updateVideoTransform from acting on a video that is no longer
            // shown.
            focalPoint = null
            videoSize = null

            placeholderView?.visibility = View.GONE
            releasePlayer()

            if (imageUrl != null) {
                imageView.visibility = View.VISIBLE
                val options = focal
                    ?.let { RequestOptions.bitmapTransform(MultiTransformation(FocalTransformation(it))) }
                    ?: RequestOptions()

                if (isLaidOut && !isLayoutRequested) {
                    Glide.with(context)
                        .load(imageUrl)
                        .apply(options)
                        .listener(
                            GlideLoadListener(this)
                        )
                        .into(imageView)
                } else {
                    addOnLayoutChangeListener(
                        GlideUrlLayoutListener(this, imageUrl, options)
                    )
                }
            } else {
                // No image at all
                Glide.with(context).clear(imageView)
                imageView.visibility = View.GONE
            }
        }
    }

    fun unbind() {
        impressionHandler.removeCallbacksAndMessages(null)
        releasePlayer()
        // Glide.with takes the application context here, not the view's context.
        Glide.with(context.applicationContext).clear(imageView)
    }
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // A new size changes the cover scale and the clamp bounds, so the transform is recomputed
        // after every layout in video mode.
        if (canvasMediaItem?.videoUrl != null) {
            updateVideoTransform()
        }
    }

    private fun setCornerRadius(radius: Float) {
        outlineProvider = RoundRectOutlineProvider(radius)
    }

    fun scheduleImpression() {
        val item = canvasMediaItem ?: return
        impressionHandler.removeCallbacksAndMessages(null)
        // Videos wait 2 s and images 1 s. The runnable captures this item, so the event names it
        // unless bind, unbind or another schedule cancels it first.
        val delay = if (item.videoUrl != null) 2000L else 1000L
        impressionHandler.postDelayed({
            notifyImpression(this, item)
        }, delay)
    }

    internal fun setupPlayer(videoUrl: String) {
        releasePlayer()

        // 1) Build a media source factory with cache support
        val dataSourceFactory = videoCache.dataSourceFactory
        // Media is read through the video cache's data source factory instead of straight from the
        // network.
        val mediaSourceFactory = DefaultMediaSourceFactory(context)
            .setDataSourceFactory(dataSourceFactory)

        // 2) Create and configure ExoPlayer
        val exoPlayer = ExoPlayer.Builder(context)
            .setMediaSourceFactory(mediaSourceFactory)
            .build().apply {
                videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT
                // Renders into the view that bind creates before it sets up the player.
                setVideoTextureView(textureView)
                repeatMode = Player.REPEAT_MODE_OFF
                // Kept in playerListener so that releasePlayer can detach exactly this listener.
                val cbListener = PlayerEventListener(this@CanvasVideoView)
                playerListener = cbListener
                addListener(cbListener)
            }

        player = exoPlayer

        // 3) Build the MediaItem and load it
        val mediaItem = MediaItem.fromUri(Uri.parse(videoUrl))
        player?.apply {
            // Volume is always zero here; prepare() loads the media but does not set
            // playWhenReady.
            volume = 0f
            setMediaItem(mediaItem)   // Pass MediaItem, not MediaSource
            prepare()
        }
    }

    fun releasePlayer() {
        // Steps run as stop, detach the listener, release, then drop the reference; with no player
        // each step does nothing, so repeated calls have no effect.
        player?.stop()
        playerListener?.let {
            player?.removeListener(it)
        }
        playerListener = null
        player?.release()
        player = null
    }

    fun updateVideoTransform() {
        val (videoW, videoH) = videoSize ?: return
        val tv = textureView ?: return

        val viewW = width
        val viewH = height
        if (viewW == 0 || viewH == 0) return

        // 1) Calculate the base scale needed to cover the container while maintaining aspect ratio
        val baseScale = max(viewW / videoW.toFloat(), viewH / videoH.toFloat())

        // 2) Compute the scaled (cover) size of the video
        val scaledW = (videoW * baseScale).toInt()
        // Example: a 1920 by 1080 video in a 400 by 300 view gives baseScale max(0.208, 0.278) =
        // 0.278, so the TextureView becomes about 533 by 300, filling the height and overflowing
        // the width.
        val scaledH = (videoH * baseScale).toInt()

        // 3) Resize the TextureView itself to that scaled size
        val lp = (tv.layoutParams as? LayoutParams)
            ?: LayoutParams(scaledW, scaledH)
        // layoutParams is set only on a change; onLayout calls this method, so setting it every
        // time would request a new layout on every pass.
        if (lp.width != scaledW || lp.height != scaledH || lp.gravity != Gravity.CENTER) {
            lp.width = scaledW
            lp.height = scaledH
            lp.gravity = Gravity.CENTER
            tv.layoutParams = lp
        }

        // 4) Apply the focal zoom and percentage-based panning
        val fp = focalPoint

        // Without a focal point the video stays centered at zoom 1.
        val zoom   = fp?.z ?: 1f
        val leftPct = fp?.x ?: 50f
        val topPct  = fp?.y ?: 50f

        // Scaling uses the view's pivot, which is centered unless set, so the zoom grows around
        // the frame's center.
        tv.scaleX = zoom
        tv.scaleY = zoom

        // shift content inside the TextureView
        val txFromFocus = (0.5f - leftPct/100f) * scaledW * zoom
        // A focus of 50% gives no shift, and 0% gives a shift of half the zoomed width, which
        // moves the video's left side toward the center.
        val tyFromFocus = (0.5f - topPct /100f) * scaledH * zoom

        // 5) Clamp the translation so the scaled video still covers the view
        val maxTxNeg = -max(0f, (scaledW * zoom  - viewW)/2f)
        // Each bound is half of the zoomed video's overflow past the view, so no edge of the frame
        // shows background.
        val maxTxPos =  max(0f, (scaledW * zoom  - viewW)/2f)
        val maxTyNeg = -max(0f, (scaledH * zoom  - viewH)/2f)
        val maxTyPos =  max(0f, (scaledH * zoom  - viewH)/2f)

        // In the 533 by 300 example with x at 0 and zoom 1, the shift of 266.5 is clamped to (533
        // - 400) / 2 = 66.5, which lines up the video's left edge with the view's.
        tv.translationX = txFromFocus.coerceIn(maxTxNeg, maxTxPos)
        tv.translationY = tyFromFocus.coerceIn(maxTyNeg, maxTyPos)

    }

    private companion object {
        /**
         * trackEvent is read when the delay fires, so a callback set or cleared in the meantime is
         * the one used.
         */
        fun notifyImpression(
            view: CanvasVideoView,
            item: CanvasMediaItem
        ) {
            view.trackEvent?.invoke(
                CanvasAnalyticRequest(
                    eventType = AnalyticsEventType.CanvasItemImpression,
                    item = item
                )
            )
        }
    }

}
