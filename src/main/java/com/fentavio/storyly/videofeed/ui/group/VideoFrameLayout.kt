/*
 * Plays a muted video into a texture view filling this frame and crops it with a matrix so it
 * covers the frame around a focal point; applyVideoLayout stores size and focus, and
 * updateTransform reruns on every texture resize.
 */
package com.fentavio.storyly.videofeed.ui.group

import android.content.Context
import android.graphics.Matrix
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.core.net.toUri
import androidx.media3.common.MediaItem
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import com.fentavio.storyly.videofeed.data.FocalData
import kotlin.math.max
import kotlin.math.min

/**
 * Container for a [ResizeTextureView] that handles video scaling and focal point.
 *
 * Video is attached via [playVideo] and scaled to fill the container around the focal point.
 */
internal class VideoFrameLayout(context: Context) : FrameLayout(context) {

    var videoSize: VideoSize? = null
    var focalData: FocalData? = null
    /**
     * The texture view is built by TextureViewFactory, which gives it this layout so its resizes
     * call back into updateTransform.
     */
    private val textureViewLazy = lazy(TextureViewFactory(this, context))
    private val textureView: ResizeTextureView by textureViewLazy

    init {
        addView(textureView, gravity())
    }

    fun playVideo(player: ExoPlayer?, iconVideoUrl: String?) {
        // A null URL leaves the player and visibility untouched.
        iconVideoUrl?.let {
            this.visibility = View.VISIBLE
            val mediaItem = MediaItem.fromUri(iconVideoUrl.toUri())
            player?.volume = 0f
            // Old playback and items are cleared before the texture and new item are set;
            // playWhenReady starts it once prepared.
            player?.stop()
            player?.clearMediaItems()
            player?.setVideoTextureView(textureView)
            player?.setMediaItem(mediaItem)
            player?.prepare()
            player?.playWhenReady = true
        }
    }

    fun applyVideoLayout(size: VideoSize?, focalData: FocalData?) {
        this.videoSize = size
        this.focalData = focalData
        textureView.requestLayout()
        updateTransform()
    }

    fun updateTransform() {
        val videoType = videoSize
        // Without a measured view or a known video size nothing is set; a later resize retries.
        if (textureView.width != 0 && textureView.height != 0 && videoType != null) {
            val containerWidth = textureView.width
            val containerHeight = textureView.height
            val horScale = containerWidth.toFloat() / videoType.width
            val verScale = containerHeight.toFloat() / videoType.height
            val zoom = focalData?.z ?: 1f
            // Example: a 1080x1920 view and a 1920x1080 video give scales 0.5625 and 1.78, so
            // scale is 1.78 and the video becomes 3413x1920, covering the view.
            val scale = max(horScale, verScale) * zoom
            // Center crop
            val scaledWidth = videoType.width * scale
            val scaledHeight = videoType.height * scale
            // TextureView stretches the frame to the view, so the matrix scales by the ratio to
            // the view size, here 3.16 by 1.
            val widthScale = scaledWidth / containerWidth
            val heightScale = scaledHeight / containerHeight
            val focusX = focalData?.x ?: 50f
            val focusY = focalData?.y ?: 50f
            val x = (scaledWidth * focusX) / 100
            val y = (scaledHeight * focusY) / 100
            // Translation is clamped between containerWidth - scaledWidth and 0 so no edge shows;
            // in the example with focus 50, x is 1707 and translateX is -1167, centring the video.
            val translateX = max(min((containerWidth / 2f) - x, 0f), containerWidth - scaledWidth)
            val translateY = max(min((containerHeight / 2f) - y, 0f), containerHeight - scaledHeight)
            val matrix = Matrix()
            matrix.postScale(widthScale, heightScale, 0f, 0f)
            matrix.postTranslate(
                translateX,
                translateY
            )
            textureView.setTransform(matrix)
        }
    }
    companion object {
        var instanceCount: Int = 0
        fun resetTextureView(d: VideoFrameLayout) {
            d.removeView(d.textureView)
            d.addView(d.textureView, gravity())
        }

        private fun gravity(): FrameLayout.LayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ).apply {
            this.gravity = Gravity.LEFT
        }
    }
}
