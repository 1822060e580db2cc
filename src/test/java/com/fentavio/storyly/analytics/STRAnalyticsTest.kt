/*
 * Checks, end to end against a local HTTP server, that analytics sends a session POST when it is
 * initialized and a product POST when an event is tracked. The endpoints are templates whose
 * {token} part the SDK fills in with the token passed to build, and both requests carry that token
 * as the authorization header. The test waits on the main looper for each request to arrive, then
 * parses the JSON bodies and checks their field names and values.
 */
package com.fentavio.storyly.analytics

import org.robolectric.RuntimeEnvironment
import com.fentavio.storyly.analytics.config.STRAnalyticsConfig
import com.fentavio.storyly.analytics.model.STRAnalyticProduct
import com.fentavio.storyly.analytics.model.STRAnalyticProductEvent
import com.fentavio.storyly.analytics.network.EndpointConstants
import com.fentavio.storyly.test.LocalHttpServer
import com.fentavio.storyly.test.awaitOnMain
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class STRAnalyticsTest {

    @Test
    fun sessionAndProductEventsArriveAsJsonPosts() = LocalHttpServer().use { server ->
        val config = STRAnalyticsConfig.Builder()
            .setUserId("user-1")
            .setEndpoints(EndpointConstants("${server.url}/traffic/{token}", "${server.url}/metric/{token}"))
            .build("analytics-token")
        STRAnalytics.initialize(RuntimeEnvironment.getApplication(), config)
        // Initialization alone sends one request, the session POST, before any event is tracked.
        awaitOnMain { server.received.size == 1 }
        STRAnalytics.track(
            STRAnalyticProductEvent.CartAdded,
            STRAnalyticProduct("p1", "g1", "Shoe", null, 10f, salesPrice = 8f, quantity = 2)
        )
        awaitOnMain { server.received.size == 2 }

        // Sorting by path and reversing puts /traffic before /metric whatever order the requests
        // arrived in, so the destructuring does not depend on timing.
        val (session, product) = server.received.sortedBy { it.path }.reversed()
        assertEquals("POST", session.method)
        assertEquals("/traffic/analytics-token", session.path)
        // The header holds the bare token, with no scheme in front of it.
        assertEquals("analytics-token", session.headers["authorization"])
        val sessionBody = Json.parseToJsonElement(session.body).jsonObject
        assertEquals("user-1", sessionBody["id"]!!.jsonPrimitive.content)
        assertEquals("SessionInitialized", sessionBody["payload"]!!.jsonObject["event_type"]!!.jsonPrimitive.content)

        assertEquals("/metric/analytics-token", product.path)
        val payload = Json.parseToJsonElement(product.body).jsonObject["payload"]!!.jsonObject
        assertEquals("CartAdded", payload["event_type"]!!.jsonPrimitive.content)
        val item = payload["products"]!!.jsonArray.single().jsonObject
        assertEquals("p1", item["p_id"]!!.jsonPrimitive.content)
        assertEquals("g1", item["p_group_id"]!!.jsonPrimitive.content)
        // The sales price (8f), not the base price of 10, is sent, and as a float it is written as
        // "8.0".
        assertEquals("8.0", item["sales_price"]!!.jsonPrimitive.content)
        assertEquals("2", item["quantity"]!!.jsonPrimitive.content)
    }
}
