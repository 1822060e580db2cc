/*
 * Runs StorylyRetailMedia against a local server to check how getMedia and trackEvent build
 * requests and turn answers into results. getMedia posts the group placement first, then one story
 * request per asked topic that matches a returned group ID, and returns the stories grouped by
 * topic. Failures come back as a Fail result carrying the error text. trackEvent sends GET
 * requests under the analytics URL and only logs its errors. Colour parsing and contentHash are
 * checked separately on hand-built items.
 */
package com.fentavio.storyly.retailmedia

import android.graphics.Color
import android.util.Log
import com.fentavio.storyly.core.config.placement.STRRetailMediaToolsConfig
import com.fentavio.storyly.retailmedia.model.RetailImageMediaItem
import com.fentavio.storyly.retailmedia.model.RetailMediaAdsResult
import com.fentavio.storyly.retailmedia.model.RetailMediaEvent
import com.fentavio.storyly.retailmedia.model.RetailVideoMediaItem
import com.fentavio.storyly.retailmedia.model.contentHash
import com.fentavio.storyly.retailmedia.model.parsePrimaryColor
import com.fentavio.storyly.retailmedia.model.parseSecondaryColor
import com.fentavio.storyly.test.Answer
import com.fentavio.storyly.test.LocalHttpServer
import com.fentavio.storyly.test.awaitOnMain
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@OptIn(ExperimentalCoroutinesApi::class)
class StorylyRetailMediaTest {

    /**
     * The access token is sent as a Bearer authorization header, and analyticsUrl is the base of
     * the tracking paths.
     */
    private fun config(url: String) = STRRetailMediaToolsConfig(
        url = "$url/retail", accessToken = "secret", placementId = "groups", storyPlacementId = "stories",
        storeKey = "store", analyticsUrl = "$url/ra/", shopperKey = "shopper"
    )

    /** Runs [block] off the main thread and idles the main looper (Volley delivers there) until it ends. */
    private fun <T> await(block: suspend () -> T): T {
        // getCompleted is experimental coroutine API, hence the class-level opt-in; it rethrows if
        // the block ended with an exception, so failures surface here.
        val deferred = CoroutineScope(Dispatchers.IO).async { block() }
        awaitOnMain { deferred.isCompleted }
        return deferred.getCompleted()
    }

    /**
     * Builds one ad, with the tracking token, custom parameters and creatives pasted in as raw
     * JSON fragments.
     */
    private fun ad(token: String, params: String, creatives: String) =
        """{"tracking_token":"$token","custom_parameters":{$params},"creatives":{$creatives}}"""

    /**
     * Groups answer: three groups, shoes, bags and hats, each with its ID, an upper-case title and
     * a preview image.
     */
    private val groups = listOf("shoes", "bags", "hats").joinToString(",", """{"data":{"ads":[""", "]}}") {
        ad("grp-$it", """"groupID":"$it","title":"${it.uppercase()}"""", """"previewImage":{"url":"http://m/$it.png"}""")
    }

    /**
     * Stories for one group: a priority 2 image ad, an ad with no priority and no creatives, and a
     * priority 1 ad with an image, a video and a link. The second list element joins two ads with
     * a comma, so the list still yields three ads.
     */
    private fun stories(group: String) = """{"data":{"ads":[""" + listOf(
        ad("$group-2", """"ctaText":"two","priority":"2"""", """"backgroundImage":{"url":"http://m/$group-2.png"}"""),
        ad("$group-x", """"ctaText":"none"""", "") + "," +
            ad("$group-1", """"ctaText":"one","priority":"1","link":"http://shop/$group"""",
                """"backgroundImage":{"url":"http://m/i.png"},"backgroundVideo":{"url":"http://m/$group.mp4"}"""),
    ).joinToString(",") + "]}}"

    @Test
    fun getMediaAsksGroupsThenStoriesOfAskedGroupsAndGroupsThemByTopic() = LocalHttpServer { request ->
        val targeting = Json.parseToJsonElement(request.body).jsonObject["custom_targeting"]?.jsonObject
        // A body with custom_targeting is a story request and gets that group's stories; any other
        // body gets the groups.
        Answer(200, targeting?.let { stories(it["groupID"]!!.jsonPrimitive.content) } ?: groups)
    }.use { server ->
        val result = await {
            StorylyRetailMedia(RuntimeEnvironment.getApplication())
                .getMedia(listOf("shoes", "bags", "unknown"), config(server.url))
        } as RetailMediaAdsResult.Success

        // unknown matches no group and hats was not asked for, so only shoes and bags have media.
        assertEquals(setOf("shoes", "bags"), result.mediaByTopic.keys)
        val shoes = result.mediaByTopic.getValue("shoes")
        // The priority 1 ad comes first and becomes a video item because it has a video; the ad
        // without creatives is dropped, which leaves two items.
        val first = shoes[0] as RetailVideoMediaItem
        assertEquals(listOf("http://m/shoes.mp4", "http://shop/shoes", "one"), listOf(first.videoUrl, first.ctaLink, first.ctaText))
        // Group title and icon come from the group ad; tracking tokens come from both the story ad
        // and the group ad.
        assertEquals(listOf("SHOES", "http://m/shoes.png", "shoes-1", "grp-shoes"),
            listOf(first.groupTitle, first.groupIconUrl, first.trackingToken, first.groupTrackingToken))
        assertEquals("http://m/shoes-2.png", (shoes[1] as RetailImageMediaItem).imageUrl)
        assertEquals(2, shoes.size)

        val bodies = server.received.map { Json.parseToJsonElement(it.body).jsonObject }
        assertTrue(server.received.all { it.method == "POST" && it.path == "/retail" && it.headers["authorization"] == "Bearer secret" })
        assertEquals("groups", bodies[0]["placement_id"]!!.jsonPrimitive.content)
        assertEquals("shopper", bodies[0]["shopper_key"]!!.jsonPrimitive.content)
        // Story requests use the story placement ID and may arrive in either order, so they are
        // compared as a set; three requests means one groups call plus two story calls.
        val storyAsks = bodies.drop(1).map { it["placement_id"]!!.jsonPrimitive.content + ":" + it["custom_targeting"]!!.jsonObject["groupID"]!!.jsonPrimitive.content }
        assertEquals(setOf("stories:shoes", "stories:bags"), storyAsks.toSet())
        assertEquals(3, server.received.size)
    }

    @Test
    fun getMediaFailsWithTheMessageOfAFailingOrUnreachableEndpoint() {
        val media = StorylyRetailMedia(RuntimeEnvironment.getApplication())
        LocalHttpServer { Answer(503, """{"error":"down"}""") }.use { server ->
            val fail = await { media.getMedia(listOf("shoes"), config(server.url)) } as RetailMediaAdsResult.Fail
            // An HTTP error adds its status code to the message.
            assertEquals("Retail media request failed. HTTP 503", fail.errorMessage)
        }
        // The URL of a server that is already closed gives an unreachable endpoint, and its
        // failure message carries no status.
        val closed = LocalHttpServer().use { it.url }
        val fail = await { media.getMedia(listOf("shoes"), config(closed)) } as RetailMediaAdsResult.Fail
        assertEquals("Retail media request failed.", fail.errorMessage)
    }

    @Test
    fun trackEventSendsThePixelForImpressionsAndViewsAndTheClickForClicks() = LocalHttpServer().use { server ->
        val media = StorylyRetailMedia(RuntimeEnvironment.getApplication())
        // Tokens tok 0 to tok 3 follow enum order and are URL-encoded as tok%200 and so on.
        RetailMediaEvent.values().forEach { event ->
            await { media.trackEvent(event, config(server.url), "tok ${event.ordinal}") }
        }
        // The first two events hit the i.gif pixel and the last two the c path; removePrefix
        // leaves any method other than GET in the string, so a POST would fail the match.
        assertEquals(
            listOf("/ra/i.gif?t=tok%200", "/ra/i.gif?t=tok%201", "/ra/c?t=tok%202", "/ra/c?t=tok%203"),
            server.received.map { it.method + it.path }.map { it.removePrefix("GET") }
        )
    }

    @Test
    fun aFailedOrTokenlessTrackingIsOnlyLogged() {
        val media = StorylyRetailMedia(RuntimeEnvironment.getApplication())
        LocalHttpServer { Answer(500, "{}") }.use { server ->
            await { media.trackEvent(RetailMediaEvent.STORY_CLICK, config(server.url), "t") }
            await { media.trackEvent(RetailMediaEvent.GROUP_CLICK, config(server.url), null) }
            // Only the STORY_CLICK request reaches the server; the null token sends nothing.
            assertEquals(setOf("/ra/c?t=t"), server.received.map { it.path }.toSet())
        }
        // Both cases are logged as errors under the Storyly tag rather than thrown.
        val errors = ShadowLog.getLogsForTag("Storyly").filter { it.type == Log.ERROR }.map { it.msg }
        assertTrue(errors.toString(), errors.any { it.startsWith("Failed to track retail media event: STORY_CLICK. Retail media request failed. HTTP 500") })
        assertTrue(errors.toString(), errors.any { it.contains("missing tracking token for event: GROUP_CLICK") })
    }

    @Test
    fun colourParsingFallsBackToTheDefaultAndContentHashSurvivesCopies() {
        val item = RetailImageMediaItem("http://m/a.png", "http://shop", "Buy", "#FF0000", "not-a-colour", null, null, "shoes", "t", "g")
        // A valid hex colour parses, an invalid one falls back to the default, and so do a null
        // item and a null primary colour.
        assertEquals(Color.RED, item.parsePrimaryColor(Color.BLUE))
        assertEquals(Color.BLUE, item.parseSecondaryColor(Color.BLUE))
        assertEquals(Color.GREEN, null.parsePrimaryColor(Color.GREEN))
        assertEquals(Color.GREEN, item.copy(ctaColorPrimary = null).parsePrimaryColor(Color.GREEN))

        // contentHash ignores tracking token and topic, changes with the CTA text, and is 32 hex
        // digits.
        assertEquals(item.contentHash(), item.copy(trackingToken = "other", topic = "bags").contentHash())
        assertTrue(item.contentHash().matches(Regex("[0-9a-fA-F]{32}")))
        assertNotEquals(item.contentHash(), item.copy(ctaText = "Sell").contentHash())
        // A video item built from the same URL, link and text hashes like the image item, and a
        // different video URL changes its hash.
        val video = RetailVideoMediaItem("http://m/a.png", null, "http://shop", "Buy", null, null, null, null, null, null, null)
        assertEquals(video.contentHash(), item.contentHash())
        assertNotEquals(video.contentHash(), video.copy(videoUrl = "http://m/b.mp4").contentHash())
    }
}
