/*
 * Shows a banner video layer as a muted, looping ExoPlayer stream on a TextureView, with a Glide
 * thumbnail above it until the first frame. The constructor prepares the player paused, and
 * VideoPlayerListener writes videoSize and playbackState back and reports readiness.
 * updateVideoLayout center-crops the surface and shifts it toward the focal point, and onLayout
 * reruns it. clearContent detaches the listener and releases the player.
 */
package com.fentavio.storyly.banner.ui.layers

import android.content.Context
import android.net.Uri
import android.view.Gravity
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.fentavio.storyly.banner.config.BannerWidgetConfig
import com.fentavio.storyly.banner.data.BannerVideoLayer
import com.fentavio.storyly.banner.data.BannerLayerItem
import com.fentavio.storyly.banner.util.FocalPointTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import kotlin.math.max
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

internal class BannerVideoView(
    context: Context,
    config: BannerWidgetConfig,
    layerItem: BannerLayerItem,
    val onViewReady: () -> Unit,
    val onVideoReady: ((durationMs: Long?) -> Unit)?
) : BannerLayerView(context, config, layerItem, onViewReady) {
    /**
     * Created on first access, and only the player setup reads it, so a layer without a video URL
     * never builds a cache.
     */
    private val videoCache by lazy(VideoCacheFactory(context))

    private val thumbnailView by lazy(ThumbnailViewFactory(context))

    private val textureView by lazy(TextureViewFactory(context))

    internal val scaledValues = BannerVideoScaledValues(
        viewSpacingScaledValues = layerItem.getViewSpacingScaledValues(config.widthScale * config.heightScale)
    )

    internal var player: ExoPlayer? = null
    internal var playerListener: VideoPlayerListener? = null
    /**
     * Width and height reported by the player; null until the first nonzero size arrives, and
     * reset by clearContent.
     */
    internal var videoSize: Pair<Int, Int>? = null
    internal var playbackState: Int = Player.STATE_IDLE

    init {
        // Clipping is needed because the scaled, translated texture is larger than this view.
        clipChildren = true
        clipToPadding = true

        addView(textureView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        // Added after the texture so the thumbnail draws on top until VideoPlayerListener hides it
        // on the first rendered frame.
        addView(thumbnailView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

        val videoLayer = layer as BannerVideoLayer
        val thumbnailUrl = videoLayer.thumbnailUrl

        if (thumbnailUrl != null) {
            val focal = videoLayer.focal
            val requestOptions = if (focal != null) {
                RequestOptions.bitmapTransform(
                    MultiTransformation(
                        FocalPointTransformation(focal)
                    )
                )
            } else {
                RequestOptions()
            }

            Glide.with(context.applicationContext)
                .load(thumbnailUrl)
                .apply(requestOptions)
                .listener(ThumbnailRequestListener())
                .into(thumbnailView)
        }

        val videoUrl = videoLayer.videoUrl
        if (videoUrl == null) {
            // With no video, readiness is reported at once and only the thumbnail shows.
            onViewReady()
        } else {
            player = ExoPlayer.Builder(context)
                .setMediaSourceFactory(
                    DefaultMediaSourceFactory(context)
                        .setDataSourceFactory(videoCache.dataSourceFactory)
                )
                .build()
                .apply {
                    setAudioAttributes(
                        AudioAttributes.Builder()
                            .setUsage(C.USAGE_MEDIA)
                            .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                            .build(),
                        false
                    )
                    volume = 0f
                    repeatMode = Player.REPEAT_MODE_ALL
                    setVideoTextureView(textureView)
                    setMediaItem(MediaItem.fromUri(Uri.parse(videoUrl)))
                    // Prepared but paused, so it buffers now and starts only when onResume or
                    // onHide sets playWhenReady.
                    playWhenReady = false
                    prepare()

                    VideoPlayerListener(this@BannerVideoView).also {
                        playerListener = it
                        addListener(it)
                    }
                }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        // updateVideoLayout returns early at zero width or height, so a size that arrived before
        // layout is applied here.
        if (videoSize != null) {
            updateVideoLayout()
        }
    }

    override fun onResume() {
        player?.playWhenReady = true
    }

    override fun onShow() {
        player?.playWhenReady = false
    }

    override fun onHide() {
        player?.playWhenReady = true
    }

    /**
     * Stops playback and rewinds to the start.
     */
    override fun onPause() {
        player?.playWhenReady = false
        player?.seekTo(0)
    }

    override fun clearContent() {
        // Removed before release so no further callbacks write into this view.
        player?.let { player ->
            playerListener?.let { playerListener ->
                player.removeListener(playerListener)
            }
        }
        playerListener = null

        player?.stop()
        player?.release()
        player = null
        videoSize = null

        Glide.with(context.applicationContext).clear(thumbnailView)
    }

    /**
     * Sizes and offsets the texture from videoSize and the view's current size; it does nothing
     * until both are known.
     */
    fun updateVideoLayout() {
        val videoSize = videoSize ?: return
        val videoWidth = videoSize.first
        val videoHeight = videoSize.second
        val viewWidth = width
        val viewHeight = height

        if (viewWidth == 0 || viewHeight == 0) {
            return
        }

        // `centerCrop` semantics for the video surface: scale to cover the
        // viewport on both axes without showing any transparent gaps.
        val scale = max(
            viewWidth / videoWidth.toFloat(),
            viewHeight / videoHeight.toFloat()
        )
        // Example: a 1920x1080 video in a 400x200 view gives scale max(0.208, 0.185) = 0.208, so
        // the surface is 400x225 and overflows 25px vertically.
        val surfaceWidth = (videoWidth * scale).toInt()
        val surfaceHeight = (videoHeight * scale).toInt()

        (textureView.layoutParams as? FrameLayout.LayoutParams ?: FrameLayout.LayoutParams(surfaceWidth, surfaceHeight)).also { lp ->
            if (lp.width != surfaceWidth || lp.height != surfaceHeight || lp.gravity != Gravity.CENTER) {
                // Reassigning params requests a layout, which reruns onLayout and this method, so
                // this block only runs when size or gravity differ.
                lp.width = surfaceWidth
                lp.height = surfaceHeight
                lp.gravity = Gravity.CENTER
                textureView.layoutParams = lp
            }
        }

        val focal = (layer as BannerVideoLayer).focal
        // The defaults mean no zoom and a centered focal point, since focalX and focalY are
        // percentages of the surface.
        val focalZ = focal?.focalZ ?: 1.0f
        val focalX = focal?.focalX ?: 50.0f
        val focalY = focal?.focalY ?: 50.0f

        // Shift the scaled surface toward the focal point. Clamp translations
        // per axis to the overflow created by the current zoom so the video
        // never reveals empty space at edges.
        val scaledSurfaceWidth = surfaceWidth * focalZ
        val scaledSurfaceHeight = surfaceHeight * focalZ
        val targetTranslationX = (0.5f - (focalX / 100f)) * surfaceWidth * focalZ
        val targetTranslationY = (0.5f - (focalY / 100f)) * surfaceHeight * focalZ
        // Example with the 400x225 surface, focalZ 1 and focalY 0: target Y is 0.5 * 225 = 112.5,
        // but the limit is (225 - 200) / 2 = 12.5, so the video moves down 12.5px.
        val maxTranslationX = ((scaledSurfaceWidth - viewWidth) / 2f).coerceAtLeast(0f)
        val maxTranslationY = ((scaledSurfaceHeight - viewHeight) / 2f).coerceAtLeast(0f)

        // Scaling happens around the view's pivot, which defaults to its center, so the limits
        // above are half the overflow on each side.
        textureView.scaleX = focalZ
        textureView.scaleY = focalZ
        textureView.translationX = targetTranslationX.coerceIn(-maxTranslationX, maxTranslationX)
        textureView.translationY = targetTranslationY.coerceIn(-maxTranslationY, maxTranslationY)
    }

    companion object {
        /**
         * Lets VideoPlayerListener reach the private thumbnail view.
         */
        @JvmStatic
        fun thumbnailViewOf(view: BannerVideoView): AppCompatImageView = view.thumbnailView
    }
}
