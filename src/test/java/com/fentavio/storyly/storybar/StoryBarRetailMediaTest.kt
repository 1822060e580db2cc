/*
 * Runs the story bar against a local HTTP server acting as the retail media backend, so sponsored
 * groups arrive through the same pipeline as the sample's default groups. The server answers
 * /retail from stub files and fills {{host}} in every answer with its own URL, so media and
 * tracking links point back at it. rig configures that server as the retail endpoint and as the
 * /ra/ tracking base. sponsoredGroups waits until sponsored group 6 has been merged. The tests
 * check decoded layers, the pixel and click paths requested, and the seen state kept for sponsored
 * stories.
 */
package com.fentavio.storyly.storybar

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fentavio.storyly.core.config.placement.STRRetailMediaToolsConfig
import com.fentavio.storyly.retailmedia.model.contentHash
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsEvent
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsRequest
import com.fentavio.storyly.storybar.data.ButtonActionLayer
import com.fentavio.storyly.storybar.data.StoryGroupItem
import com.fentavio.storyly.storybar.data.StorylyMediaLayer
import com.fentavio.storyly.storybar.data.managers.storage.SEEN_STATE_PREFERENCES
import com.fentavio.storyly.storybar.data.managers.storage.SeenStateSharedPreferencesManager
import com.fentavio.storyly.test.Answer
import com.fentavio.storyly.test.LocalHttpServer
import com.fentavio.storyly.test.awaitOnMain
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/** The story bar with the placement's retail media config: sponsored groups filled from the ads of their topics. */
@RunWith(RobolectricTestRunner::class)
class StoryBarRetailMediaTest {

    /** Answers retail media as the local server does, from stubs/data/retail; pixels and clicks with 200. */
    private fun retailServer() = LocalHttpServer { request ->
        if (request.path != "/retail") return@LocalHttpServer Answer(200, "{}")
        // A request whose body has custom_targeting with a groupID is answered from
        // stories_<groupID>.json. One without targeting is answered from groups.json.
        val targeting = StoryBarSample.json.parseToJsonElement(request.body).jsonObject["custom_targeting"]?.jsonObject
        // The !! makes targeting without a groupID fail the handler instead of falling back to
        // groups.
        val file = targeting?.let { "stories_" + it["groupID"]!!.jsonPrimitive.content } ?: "groups"
        // The stub path is relative to the working directory of the test run.
        Answer(200, File("stubs/data/retail/$file.json").readText())
    }.also { server -> server.respond.let { answer -> server.respond = { answer(it).let { a -> a.copy(body = a.body.replace("{{host}}", server.url)) } } } }

    /**
     * The widget sample and the network config point at the same server. configure runs on the
     * placement builder before build.
     */
    private fun rig(server: LocalHttpServer): StoryBarRig = StoryBarRig(StoryBarSample.widget(server.url), server.url) {
        // The retail endpoint and the tracking base under /ra/ both live on the test server. Any
        // path other than /retail is answered with 200 and an empty object.
        setRetailMediaConfig(STRRetailMediaToolsConfig("${server.url}/retail", "token", "groups", "stories", "store", "${server.url}/ra/"))
    }

    /** The groups once the retail media answer is in them. */
    private fun sponsoredGroups(rig: StoryBarRig): List<StoryGroupItem> {
        // The first load carries only the default groups. Retail groups are merged later, so the
        // group state is then polled for id 6.
        rig.awaitLoads()
        awaitOnMain { rig.provider.storyBarDataManager.groupItemsState.value?.any { it.id == "6" } == true }
        return rig.provider.storyBarDataManager.groupItemsState.value!!
    }

    /**
     * Collects the text of every TextView below view, depth first in child order. Empty strings
     * are kept.
     */
    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString())

    @Test
    fun sponsoredGroupsShowTheAdsOfTheirTopicWithThePlaceholdersFilled() = retailServer().use { server ->
        val groups = sponsoredGroups(rig(server))
        // without an answer the sponsored groups stay out; with it they follow the default groups
        assertEquals(listOf("1", "2", "3", "4", "6", "7"), groups.map { it.id })
        val shoes = groups.first { it.id == "6" }
        assertEquals(listOf("Runners", "${server.url}/media/red.png"), listOf(shoes.title, shoes.iconUrl))
        // Destructuring takes only the first two layers. The !! fails if a layer has no
        // storylyLayer.
        val (image, button) = shoes.stories[0].storyContent.layers.map { it!!.storylyLayer }
        assertEquals("${server.url}/media/red.png", (image as StorylyMediaLayer).imageUrl)
        // After this cast, button is used as a ButtonActionLayer. Any other layer type throws
        // ClassCastException here.
        button as ButtonActionLayer
        assertEquals(listOf("Shop runners", "https://shop.example/shoes"), listOf(button.buttonText, button.actionUrl))
        // White background and #DC322F text, both read from the stub answer.
        assertEquals(listOf(Color.WHITE, Color.parseColor("#DC322F")), listOf(button.backgroundColor.color, button.textColor.color))
        // The second story carries a video layer, whose URL also had {{host}} filled.
        val video = shoes.stories[1].storyContent.layers[0]!!.storylyLayer as StorylyMediaLayer
        assertEquals("${server.url}/media/clip.mp4", video.videoUrl)
        assertEquals("Totes", groups.first { it.id == "7" }.title)
    }

    @Test
    @Config(qualifiers = "w640dp-h480dp") // the sponsored group's cell (the fifth) on screen
    fun theBarShowsTheSponsoredGroupAndTracksItsImpressionViewAndClicks() = retailServer().use { server ->
        val rig = rig(server)
        val shoes = sponsoredGroups(rig).first { it.id == "6" }
        // A plain Activity. showWidget adds the bar in a 360×100 frame, and the qualifier above
        // gives a screen wide enough for the fifth cell to be laid out.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val widget = showWidget(activity, rig.provider, WidgetEvents())
        // The first /ra/ request shows that the widget has tracked the sponsored group once it was
        // on screen.
        awaitOnMain { server.received.any { it.path.startsWith("/ra/") } }
        // The message prints every text found, so a failure shows what the bar rendered.
        assertTrue(texts(widget).toString(), "Runners" in texts(widget))

        // what the player reports about the sponsored group goes through the widget as well
        widget.trackEvent(StoryBarAnalyticsRequest(StoryBarAnalyticsEvent.StoryGroupOpened, shoes, shoes.stories[0]))
        widget.trackEvent(StoryBarAnalyticsRequest(StoryBarAnalyticsEvent.StoryViewed, shoes, shoes.stories[0]))
        widget.trackEvent(StoryBarAnalyticsRequest(StoryBarAnalyticsEvent.StoryCTAClicked, shoes, shoes.stories[0]))
        // The count covers every /ra/ request since the widget was shown, including the one
        // awaited above. The comparison below uses a set, which ignores order and would hide a
        // repeated path; the count of four rules that out.
        awaitOnMain { server.received.count { it.path.startsWith("/ra/") } == 4 }
        assertEquals(
            setOf("/ra/i.gif?t=grp-shoes", "/ra/c?t=grp-shoes", "/ra/i.gif?t=shoes-1", "/ra/c?t=shoes-1"),
            server.received.filter { it.path.startsWith("/ra/") }.map { it.path }.toSet()
        )
    }

    @Test
    fun aSeenSponsoredStoryIsKeptUnderItsContentHash() = retailServer().use { server ->
        val shoes = sponsoredGroups(rig(server)).first { it.id == "6" }
        // Marks the sponsored stories seen on the objects in the group state, then saves them the
        // same way the data test does for default groups.
        shoes.stories.forEach { it.isSeen = true }
        SeenStateSharedPreferencesManager(RuntimeEnvironment.getApplication()).saveSeenState(listOf(shoes))

        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences(SEEN_STATE_PREFERENCES, Context.MODE_PRIVATE)
        // Each sponsored story is stored under the content hash of its retail media item, not
        // under a group-and-story key. retailMediaItem must be set, or !! throws. On failure, the
        // message dumps every stored key.
        assertTrue(prefs.all.toString(), shoes.stories.all { prefs.getBoolean(it.retailMediaItem!!.contentHash(), false) })
        // A new rig and provider against the same server. Its seen state comes only from the
        // preferences.
        val next = sponsoredGroups(rig(server))
        // Group 6 now counts as seen and sorts behind the unseen sponsored group 7.
        assertEquals(listOf("1", "2", "3", "4", "7", "6"), next.map { it.id })
        assertEquals(true, next.last().isSeen)
    }
}
