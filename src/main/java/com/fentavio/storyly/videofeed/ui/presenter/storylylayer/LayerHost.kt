/*
 * The video layer of a feed item: an ExoPlayer (through the shared VideoCache) drawing on a
 * VideoTextureView, with the item's thumbnail above it until the first frame. VideoPlayerListener
 * turns the player's events into onVideoReady, onBufferStart/End, onPlaybackCompleted and
 * onLayerLoadFail; PlaybackTicker reports session and playback time every 20 ms while playing.
 * The player is built by bindLayerItem, prepared paused, and runs from play until release.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.bumptech.glide.Glide
import com.fentavio.storyly.coreinternal.data.managers.cache.VideoCache
import com.fentavio.storyly.coreinternal.data.managers.cache.mediaUserAgent
import com.fentavio.storyly.videofeed.data.StorylyGroupItem
import com.fentavio.storyly.videofeed.data.StorylyItem
import com.fentavio.storyly.videofeed.data.StorylyLayerItem
import com.fentavio.storyly.videofeed.data.StorylyVideoLayer

/**
 * Keeps the player and the values that VideoPlayerListener and PlaybackTicker read and write
 * through this host. Release puts player, playerState, videoSize and sessionTime back to their
 * starting values.
 */
@OptIn(UnstableApi::class)
internal class LayerHost(
    context: Context,
    val storylyItem: StorylyItem,
    val storylyGroupItem: StorylyGroupItem
) : BaseLayerView(context) {

    /**
     * Null until bindLayerItem finds a video URL, and null again after release. Every call below
     * goes through ?., so play, stop and seekTo do nothing while no player exists.
     */
    @JvmField
    var player: ExoPlayer? = null

    /**
     * The last state VideoPlayerListener saw; it compares each new state against it.
     */
    var playerState: Int = Player.STATE_IDLE

    /**
     * The first size the player reports; the texture view measures from it.
     */
    var videoSize: VideoSize? = null

    /**
     * Milliseconds this layer has played, counted by PlaybackTicker.
     */
    @JvmField
    var sessionTime: Long = 0L

    /**
     * Set only when bindLayerItem gets a StorylyVideoLayer. VideoTextureView reads its sizing to
     * choose between fill and fit.
     */
    var storylyLayer: StorylyVideoLayer? = null

    /**
     * All callbacks start as no-ops, so any event that arrives before the owner assigns them is
     * dropped.
     */
    var onVideoReady: (Int?) -> Unit = {}
    var onBufferStart: () -> Unit = {}
    var onBufferEnd: () -> Unit = {}
    var onPlaybackCompleted: () -> Unit = {}
    var onSessionTimeUpdated: (Long) -> Unit = {}
    var onPlaybackTimeUpdated: (Long) -> Unit = {}

    /**
     * The lazy initializer runs on first access, which in this code is the addView in
     * bindLayerItem.
     */
    val videoTextureView: VideoTextureView by lazy(TextureViewFactory(this, context))
    val thumbnailView: ImageView by lazy { AppCompatImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP } }

    /**
     * Bound to the main looper, so the ticker runs on the UI thread. play posts the ticker here,
     * release removes it, and getHandler hands this handler out.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val ticker = PlaybackTicker(this)
    private var playerListener: VideoPlayerListener? = null

    /**
     * Reports the requested state, not actual rendering. It is already true while the player is
     * still buffering or not yet ready.
     */
    internal val isPlaying: Boolean
        get() = player?.playWhenReady == true

    /**
     * Returns with no change at all for a non-video layer. The layer's own URLs are used first,
     * and the item's URLs only when the layer has none.
     */
    fun bindLayerItem(layerItem: StorylyLayerItem) {
        val layer = layerItem.storylyLayer as? StorylyVideoLayer ?: return
        storylyLayerItem = layerItem
        storylyLayer = layer
        // The texture view is added before the thumbnail, so the thumbnail draws on top.
        // WRAP_CONTENT with CENTER lets VideoTextureView's onMeasure pick the size.
        addView(videoTextureView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(thumbnailView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        (layer.thumbnailUrl ?: storylyItem.thumbnailUrl)?.let {
            // Glide gets the application context, and release clears the same target.
            Glide.with(context.applicationContext).load(it).into(thumbnailView)
        }
        val videoUrl = layer.videoUrl ?: storylyItem.videoUrl
        // With no URL, the thumbnail still loads but no player is built, so later playback calls
        // do nothing.
        if (videoUrl == null) {
            onLayerLoadFail()
            return
        }
        player = ExoPlayer.Builder(context)
            .setMediaSourceFactory(
                DefaultMediaSourceFactory(context)
                    .setDataSourceFactory(VideoCache(context, mediaUserAgent).dataSourceFactory)
            )
            .build()
            .apply {
                // The surface is attached before prepare, so frames have somewhere to draw once
                // they arrive.
                setVideoTextureView(videoTextureView)
                setMediaItem(MediaItem.fromUri(Uri.parse(videoUrl)))
                // prepare with playWhenReady false loads the media without starting it; only play
                // sets playWhenReady to true.
                playWhenReady = false
                prepare()
                // The listener is kept in a field so release can remove it from the player before
                // releasing it.
                VideoPlayerListener(this@LayerHost).also {
                    playerListener = it
                    addListener(it)
                }
            }
        // Load is reported once the player is set up, without waiting for a frame; readiness comes
        // later through onVideoReady.
        onLayerLoad()
    }

    /**
     * The safe frame is ignored: the video layer always spans the whole container.
     */
    override fun applySafeFrame(safeFrame: SafeFrame) {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    override fun play() {
        // Volume is applied on every play, so a change to muted takes effect on the next play or
        // resume.
        player?.volume = if (storylyItem.muted) 0f else 1f
        player?.playWhenReady = true
        // Removing before posting keeps repeated play or resume calls from running two ticker
        // chains at once.
        handler.removeCallbacks(ticker)
        handler.post(ticker)
    }

    override fun resume() {
        play()
    }

    /**
     * Only pauses the player: the player, its position and the listener stay, so resume continues
     * from the same point.
     */
    override fun stop() {
        player?.playWhenReady = false
    }

    override fun seekTo(positionMs: Long) {
        player?.seekTo(positionMs)
    }

    override fun release() {
        // The ticker is removed first so no tick runs against a player that is being released.
        handler.removeCallbacks(ticker)
        player?.let { player -> playerListener?.let { player.removeListener(it) } }
        playerListener = null
        player?.release()
        player = null
        playerState = Player.STATE_IDLE
        videoSize = null
        sessionTime = 0L
        Glide.with(context.applicationContext).clear(thumbnailView)
        super.release()
    }

    companion object {
        @JvmStatic
        fun getHandler(host: LayerHost): Handler = host.handler
    }
}
