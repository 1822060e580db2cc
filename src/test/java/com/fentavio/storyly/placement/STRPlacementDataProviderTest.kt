/*
 * Loads placement recipes through STRPlacementDataProvider against a local server and reads what
 * the provider shows from uiFlow. The server answers analytics posts with 200 and any request
 * whose If-None-Match is the quoted e1 with 304. Other requests get the recipe registered under
 * their authorization value with a quoted e1 ETag, or 401 when none is registered. The cases cover
 * user-data substitution, reset on a new config, a fresh cached recipe, reuse of a stored copy's
 * ETag, failure reporting to the listener and analytics, and rule-driven widget switching.
 */
package com.fentavio.storyly.placement

import com.fentavio.storyly.core.config.placement.STRNetworkConfig
import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.core.data.model.STRDataPayload
import com.fentavio.storyly.core.data.model.STRDataSource
import com.fentavio.storyly.core.listener.provider.STRDataProviderListener
import com.fentavio.storyly.coreinternal.data.managers.network.InternalMetaData
import com.fentavio.storyly.placement.data.manager.network.PlacementNetworkRequest
import com.fentavio.storyly.placement.data.manager.network.PlacementStorage
import com.fentavio.storyly.placement.data.provider.STRPlacementDataProvider
import com.fentavio.storyly.placement.data.provider.WidgetRuleListener
import com.fentavio.storyly.test.Answer
import com.fentavio.storyly.test.LocalHttpServer
import com.fentavio.storyly.test.awaitOnMain
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class STRPlacementDataProviderTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Every onLoadFail message, in order.
     */
    private val failures = mutableListOf<String>()
    private val provider = STRPlacementDataProvider(context).apply {
        listener = object : STRDataProviderListener {
            override fun onLoad(payload: STRDataPayload, dataSource: STRDataSource) = Unit
            override fun onLoadFail(errorMessage: String) { failures.add(errorMessage) }
        }
    }
    /**
     * Recipes keyed by the value the server reads from the authorization header; the tests key
     * them by token.
     */
    private val recipes = mutableMapOf<String, String>()
    private val server = LocalHttpServer { request ->
        when {
            request.path.startsWith("/analytics") -> Answer(200, "{}")
            request.headers["if-none-match"] == "\"e1\"" -> Answer(304)
            else -> recipes[request.headers["authorization"]]?.let { Answer(200, it, mapOf("Etag" to "\"e1\"")) }
                ?: Answer(401, "{\"error\":\"invalid token\"}")
        }
    }

    /**
     * A recipe with a banner, widget 1, which is the initial widget, and a canvas, widget 2; rules
     * defaults to none.
     */
    private fun recipe(title: String, rules: String = "") = """{"recipe_id":1,"initial_w":1,"widgets":[
        {"w_id":1,"w_type":"banner","w_size":{"ratio":2,"base_width":2,"base_height":1},"w_content":{"title":"$title"}},
        {"w_id":2,"w_type":"canvas","w_size":{"ratio":1,"base_width":1,"base_height":1},"w_content":{}}],
        "rules":[$rules]}"""

    /**
     * Each endpoint template carries {token}, so token t1 sends the placement request to
     * /placement/t1.
     */
    private fun config(token: String, userData: Map<String, String> = emptyMap()) = STRPlacementConfig.Builder()
        .setNetworkConfig(STRNetworkConfig("${server.url}/placement/{token}", "${server.url}/analytics/{token}", "${server.url}/product/{token}"))
        .setUserData(userData)
        .build(token)

    private fun placementRequests() = server.received.filter { it.path.startsWith("/placement/") }

    /**
     * Title of each shown widget, or null for a widget without one, such as the canvas.
     */
    private fun shownTitles() = provider.uiFlow.value?.widgets?.map { it.rawData["title"]?.jsonPrimitive?.content }

    @After
    fun stop() = server.close()

    @Test
    fun configLoadsRecipeAndShowsInitialWidgetWithUserData() {
        // {{name}} is filled from user data, while {{other}}, which has no user-data entry, stays
        // as written.
        recipes["t1"] = recipe("Hi {{name}} {{other}}")
        provider.config = config("t1", mapOf("name" to "Ada"))
        awaitOnMain { provider.uiFlow.value != null }
        assertEquals(listOf("Hi Ada {{other}}"), shownTitles())
        val sent = placementRequests().single()
        assertEquals("/placement/t1", sent.path)
        // The first request has no stored ETag, so If-None-Match is empty.
        assertEquals("", sent.headers["if-none-match"])
    }

    @Test
    fun userDataWithQuotesAndBackslashesIsWrittenIntoTheRecipeAsText() {
        recipes["t1"] = recipe("Hi {{name}}")
        provider.config = config("t1", mapOf("name" to "Ada \"A\" \\o/"))
        awaitOnMain { provider.uiFlow.value != null }
        // Quotes and backslashes must come back unchanged in the title, without breaking the
        // recipe JSON they are written into.
        assertEquals(listOf("Hi Ada \"A\" \\o/"), shownTitles())
    }

    @Test
    fun reassigningConfigResetsAndLoadsTheNewPlacement() {
        recipes["t1"] = recipe("first")
        recipes["t2"] = recipe("second")
        provider.config = config("t1")
        awaitOnMain { provider.uiFlow.value != null }
        // Reassigning config clears uiFlow at once, before the new recipe arrives.
        provider.config = config("t2")
        assertNull(provider.uiFlow.value)
        awaitOnMain { provider.uiFlow.value != null }
        assertEquals(listOf("second"), shownTitles())
    }

    /**
     * Writes a recipe and its metadata into PlacementStorage under the keys for the token, so the
     * provider finds a saved copy.
     */
    private fun store(token: String, data: String, meta: InternalMetaData) = PlacementStorage(context).run {
        save(PlacementStorage.dataKey(token), data)
        save(PlacementStorage.metaKey(token), Json.encodeToString(InternalMetaData.serializer(), meta))
    }

    @Test
    fun freshCachedRecipeIsUsedWithoutRequest() {
        // The hash comes from a request built for the same config, so the stored metadata matches
        // it; with an end time 60 s ahead the copy counts as fresh.
        val hash = PlacementNetworkRequest(context, config("t1"), null).hash
        store("t1", recipe("cached"), InternalMetaData("\"e1\"", System.currentTimeMillis() + 60_000, hash, "1.11.0"))
        provider.config = config("t1")
        awaitOnMain { provider.uiFlow.value != null }
        assertEquals(listOf("cached"), shownTitles())
        assertTrue(placementRequests().isEmpty())
    }

    @Test
    fun notModifiedUsesStoredCopyAndFailsWithoutOne() {
        // End time 0 makes the stored copy stale, so a request goes out carrying its ETag, and the
        // 304 brings the stored recipe back.
        store("t1", recipe("stored"), InternalMetaData("\"e1\"", 0, null, "1.11.0"))
        provider.config = config("t1")
        awaitOnMain { provider.uiFlow.value != null }
        assertEquals(listOf("stored"), shownTitles())
        assertEquals("\"e1\"", placementRequests().single().headers["if-none-match"])

        // A copy saved with 1.10.0 is not offered: the t3 request has an empty If-None-Match, and
        // with no recipe registered for t3 the server answers 401, so a failure is reported.
        store("t3", recipe("old version"), InternalMetaData("\"e1\"", 0, null, "1.10.0"))
        provider.config = config("t3")
        awaitOnMain { failures.any { it.contains("storyly data") } }
        assertEquals("", placementRequests().last { it.path == "/placement/t3" }.headers["if-none-match"])
    }

    @Test
    fun parseAndNetworkFailuresReachOnLoadFailAndAnalytics() {
        // A recipe without the required fields fails; its message still starts with network:.
        recipes["bad"] = "{\"widgets\":[]}"
        provider.config = config("bad")
        fun analytics() = server.received.filter { it.path.startsWith("/analytics/") }
        // Each failure must produce one onLoadFail message and one analytics post.
        awaitOnMain { failures.size == 1 && analytics().size == 1 }
        assertTrue(failures[0], failures[0].startsWith("network:"))
        // An unknown token has no recipe, so the server returns 401, and that code appears in the
        // message.
        provider.config = config("unknown")
        awaitOnMain { failures.size == 2 && analytics().size == 2 }
        assertTrue(failures[1], failures[1].contains("401"))
        val events = analytics().map {
            Json.parseToJsonElement(it.body).jsonObject["payload"]!!.jsonObject
        }
        // Both failures are posted with the ParseFailed event type, and the second one's error
        // names the network failure.
        assertEquals(listOf("ParseFailed", "ParseFailed"), events.map { it["event_type"]!!.jsonPrimitive.content })
        assertTrue(events[1]["error"]!!.jsonPrimitive.content.startsWith("NetworkFailed:"))
    }

    @Test
    fun recipeRuleShowsItsTargetWidget() {
        // Rule: a click on banner 1 shows canvas 2.
        recipes["t1"] = recipe("first", """{"s_w_id":1,"s_w_type":"banner","s_action":"click","s_info":{},
            "t_w_id":2,"t_w_type":"canvas","t_action":"show","t_info":{}}""")
        provider.config = config("t1")
        awaitOnMain { provider.uiFlow.value != null }
        val rule = provider.placementRuleManager.placementData!!.rules.single()
        // Triggering the rule's source through WidgetRuleListener replaces the shown widgets with
        // the target alone.
        WidgetRuleListener(provider).onRuleTrigger(rule.source)
        assertEquals(listOf(2), provider.uiFlow.value!!.widgets.map { it.id })
    }
}
