/*
 * Checks the video layer host end to end: it binds the first layer of the sample placement's first
 * story, then checks the player's media URI, that play and stop flip playWhenReady, how player
 * states become the host's callbacks, and that release clears the player and the child views. All
 * callbacks write to one list, so their order is checked as well as their count.
 */
package com.fentavio.storyly.videofeed

import android.os.Looper
import androidx.media3.common.Player
import com.fentavio.storyly.videofeed.data.StorylyGroupItem
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.LayerHost
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.VideoPlayerListener
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The player's video layer: a feed item's video layer played through ExoPlayer, its events turned into the layer's callbacks. */
@RunWith(RobolectricTestRunner::class)
class VideoFeedVideoLayerTest {
    /**
     * The stub is read as is, without replacing "{{host}}", so media URIs keep that prefix; the
     * URI check below expects it.
     */
    private val group = Json.parseToJsonElement(File("stubs/data/placements/videofeed.json").readText()).jsonObject["widgets"]!!
        .jsonArray[0].jsonObject["w_content"]!!.jsonObject["groups"]!!.jsonArray
        .map { Json.decodeFromJsonElement(StorylyGroupItem.serializer(), it) }[0]

    @Test
    fun theItemsVideoLayerPlaysItsVideoAndReportsReadyBufferingAndTheEnd() {
        val story = group.stories[0]
        // Either !! throws if the first story has no parsed feed or no layers; null layers are
        // dropped and the first remaining one is used.
        val layerItem = story.parsedFeedLazy.value!!.layers!!.filterNotNull().first()
        val host = LayerHost(RuntimeEnvironment.getApplication(), story, group)
        val events = mutableListOf<String>()
        host.onLayerLoad = { events += "loaded" }
        host.onVideoReady = { events += "ready" }
        host.onBufferStart = { events += "buffering" }
        host.onBufferEnd = { events += "buffered" }
        host.onPlaybackCompleted = { events += "ended" }
        // Binding sets the player's media item and reports the layer loaded, so "loaded" is the
        // only event before playback.
        host.bindLayerItem(layerItem)
        assertEquals("{{host}}/media/clip.mp4", host.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertEquals(listOf("loaded"), events)

        host.play()
        assertTrue(host.player!!.playWhenReady)
        host.stop()
        assertFalse(host.player!!.playWhenReady)

        // The player's states reach the layer through its listener, each change reported once.
        val listener = VideoPlayerListener(host)
        // READY, BUFFERING, READY, ENDED: the first READY gives ready, BUFFERING gives buffering,
        // the READY after buffering gives buffered instead of a second ready, and ENDED gives
        // ended.
        listener.onPlaybackStateChanged(Player.STATE_READY)
        listener.onPlaybackStateChanged(Player.STATE_BUFFERING)
        listener.onPlaybackStateChanged(Player.STATE_READY)
        listener.onPlaybackStateChanged(Player.STATE_ENDED)
        assertEquals(listOf("loaded", "ready", "buffering", "buffered", "ended"), events)

        host.release()
        // Idling the main looper runs anything release posted to it, so the player and child
        // checks see the finished teardown.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, host.player)
        assertEquals(0, host.childCount)
    }
}
