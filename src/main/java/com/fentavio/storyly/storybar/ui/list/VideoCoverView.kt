/*
 * Plays a muted video as a story-group cover inside a single texture view that fills the frame.
 * loadVideo attaches a player and starts playback. setVideoData stores the video's size and
 * optional focal point, and applyTransform then scales the picture to cover the view and pans it
 * toward that point. clearVideo fades the view out and drops the stored data. The companion can
 * detach and re-add the texture view with the same layout as the initial setup.
 */
package com.fentavio.storyly.storybar.ui.list

import android.content.Context
import android.graphics.Matrix
import android.net.Uri
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.media3.common.MediaItem
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import androidx.transition.Fade
import androidx.transition.TransitionManager
import com.fentavio.storyly.storybar.data.FocalData
import kotlin.math.max
import kotlin.math.min

internal class VideoCoverView(context: Context) : FrameLayout(context) {

    /**
     * The texture view is created lazily on first access, which happens in init, and is disabled
     * so that it does not take touch input.
     */
    private val textureView: ResizeAwareTextureView by lazy {
        ResizeAwareTextureView(this, context)
            .apply {
                isEnabled = false
            }
    }

    internal var videoSize: VideoSize? = null
    internal var focalData: FocalData? = null

    init {
        addView(
            textureView,
            FrameLayout.LayoutParams::class.java.getConstructor(Int::class.java, Int::class.java)
                .newInstance(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                .apply {
                    gravity = Gravity.LEFT
                }
        )
    }

    /**
     * Does nothing when videoUrl is null. With a null player, only the view is made visible.
     * Otherwise the player is muted, stopped and cleared before the new item is set, so no earlier
     * item keeps playing.
     */
    fun loadVideo(player: ExoPlayer?, videoUrl: String?) {
        videoUrl?.let {
            visibility = VISIBLE

            val mediaItem = MediaItem.fromUri(Uri.parse(it))
            player?.volume = 0f
            player?.stop()
            player?.clearMediaItems()
            player?.setVideoTextureView(textureView)
            player?.setMediaItem(mediaItem)
            player?.prepare()
            player?.playWhenReady = true
        }
    }

    /**
     * Size and focal point are stored before the transform is applied. applyTransform returns
     * unchanged while the texture view has no size yet.
     */
    fun setVideoData(videoSize: VideoSize?, focalData: FocalData?) {
        this.videoSize = videoSize
        this.focalData = focalData
        textureView.requestLayout()
        applyTransform()
    }

    /**
     * Fades out only if video data was set and the parent is a ViewGroup. Both fields are cleared
     * in every case.
     */
    fun clearVideo() {
        if (videoSize != null || focalData != null) {
            val animationDuration = 400L
            (parent as? ViewGroup)?.let { parentViewGroup ->
                val fade = Fade()
                fade.duration = animationDuration
                fade.addTarget(this)
                fade.addListener(VideoTransitionListener(this))
                TransitionManager.beginDelayedTransition(parentViewGroup, fade)

                // Visibility changes after beginDelayedTransition so that the fade can capture it
                // and animate it.
                visibility = GONE
            }
        }

        videoSize = null
        focalData = null
    }

    // Scales the video to cover the view and shifts it towards the focal point, clamped to the view's edges.
    fun applyTransform() {
        val textureView = textureView
        val videoSize = videoSize
        if (textureView.width == 0 || textureView.height == 0 || videoSize == null) {
            return
        }

        val viewWidth = textureView.width
        val viewHeight = textureView.height

        val videoWidth = videoSize.width
        val videoHeight = videoSize.height
        // Focal x and y are percentages of the scaled video, and 50 means centered when no focal
        // data is set.
        val centerX = focalData?.focalX ?: 50f
        val centerY = focalData?.focalY ?: 50f

        val focalZoom = focalData?.zoom ?: 1f

        val scaleX = viewWidth.toFloat() / videoWidth
        val scaleY = viewHeight.toFloat() / videoHeight
        // The larger ratio makes the video cover the whole view. For a 200x100 view and a 100x100
        // video, scale is 2, so the video becomes 200x200.
        val scale = max(scaleX, scaleY) * focalZoom

        val scaledVideoWidth = scale * videoWidth
        val scaledVideoHeight = scale * videoHeight

        // The texture content is already stretched to the view's bounds, so the matrix scales by
        // scaled size over view size. In the example this gives 1 and 2.
        val scaleWidth = scaledVideoWidth / viewWidth
        val scaleHeight = scaledVideoHeight / viewHeight

        // These offsets center the focal point. In the example, dx = 100 - 50 * 200 / 100 = 0 and
        // dy = 50 - 100 = -50.
        val dx = (viewWidth / 2f) - (centerX * scaledVideoWidth / 100f)
        val dy = (viewHeight / 2f) - (centerY * scaledVideoHeight / 100f)

        // Clamping keeps the edges of the video outside the view, with no gaps. dy stays -50
        // because it lies between 100 - 200 = -100 and 0.
        val clippedDx = max(min(dx, 0f), viewWidth - scaledVideoWidth)
        val clippedDy = max(min(dy, 0f), viewHeight - scaledVideoHeight)

        val matrix = Matrix()
        matrix.postScale(scaleWidth, scaleHeight, 0f, 0f)
        matrix.postTranslate(clippedDx, clippedDy)
        textureView.setTransform(matrix)
    }

    companion object {
        var counter = 0

        /**
         * Re-adds the same texture view with the same full-size, left-gravity layout params as
         * init.
         */
        fun reattachTextureView(videoCoverView: VideoCoverView) {
            videoCoverView.removeView(videoCoverView.textureView)
            videoCoverView.addView(
                videoCoverView.textureView,
                FrameLayout.LayoutParams::class.java.getConstructor(Int::class.java, Int::class.java)
                    .newInstance(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                    .apply {
                        gravity = Gravity.LEFT
                    }
            )
        }
    }
}
