/*
 * Runs STRNetworkManager with a TestRequest pointed at a local server and captures results through
 * its ready and fail callbacks. Each case covers one branch: a fresh cache served without any
 * request, a 200 that keeps the ETag and max-age, a 200 without max-age, a 304 with and without a
 * local copy, and a 500 that reports failure and then falls back. The manager runs on
 * Dispatchers.Unconfined. The cache case asserts right after the call with no wait, so that
 * delivery must happen inside startNetworkRequest.
 */
package com.fentavio.storyly.coreinternal.data.managers.network

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.android.volley.Request
import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.test.Answer
import com.fentavio.storyly.test.LocalHttpServer
import com.fentavio.storyly.test.awaitOnMain
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class STRNetworkManagerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val config = STRPlacementConfig.Builder().build("token-1")
    private val ready = mutableListOf<InternalData>()
    private val failed = mutableListOf<String>()
    private val manager = STRNetworkManager(context, Dispatchers.Unconfined).apply {
        onNetworkResponseReady = { ready.add(it) }
        onNetworkResponseFail = { failed.add(it) }
    }

    /**
     * Minimal request that sends the fallback copy's ETag as If-None-Match, or an empty value when
     * there is none. It also sends a fixed JSON body and a fixed hash, and returns the given cache
     * from retrieveCache.
     */
    private inner class TestRequest(
        endpoint: String,
        override val fallbackData: InternalData? = null,
        private val cache: InternalData? = null
    ) : STRNetworkRequest(context, config, Request.Method.POST, endpoint, fallbackData, "test") {
        override val hash = "hash-1"
        override fun getRequestParameters() = mapOf("If-None-Match" to (fallbackData?.metaData?.eTag ?: ""))
        override fun getBodyParams() = buildJsonObject { put("asked", "x") }
        override fun retrieveCache() = cache
    }

    /**
     * Local copy with ETag e1, used both as cache and as fallback data.
     */
    private val local = InternalData("{\"local\":1}", ResponseDataSource.Local, InternalMetaData(eTag = "e1"), true)

    @Test
    fun freshCacheIsDeliveredWithoutRequest() = LocalHttpServer().use { server ->
        manager.startNetworkRequest(TestRequest(server.url, cache = local))
        assertEquals(ResponseDataSource.Cache, ready.single().source)
        assertEquals(local.data, ready.single().data)
        assertTrue(server.received.isEmpty())
    }

    @Test
    fun okAnswerKeepsETagAndMaxAge() = LocalHttpServer {
        Answer(200, "{\"fresh\":1}", mapOf("Etag" to "e2", "Cache-Control" to "max-age=60"))
    }.use { server ->
        val before = System.currentTimeMillis()
        manager.startNetworkRequest(TestRequest("${server.url}/p", fallbackData = local))
        awaitOnMain { ready.isNotEmpty() }
        val data = ready.single()
        assertEquals(ResponseDataSource.Network, data.source)
        assertEquals("{\"fresh\":1}", data.data)
        assertEquals("e2", data.metaData!!.eTag)
        assertEquals("hash-1", data.metaData!!.cacheHash)
        // With max-age=60 the cache end time must lie 60 000 ms after some moment between the
        // request and this check.
        assertTrue(data.metaData!!.cacheEndTs!! in before + 60_000..System.currentTimeMillis() + 60_000)
        val sent = server.received.single()
        // The request carries the fallback's ETag e1 and the body from getBodyParams.
        assertEquals("e1", sent.headers["if-none-match"])
        assertEquals("{\"asked\":\"x\"}", sent.body)
    }

    @Test
    fun missingMaxAgeDefaultsToThreeMinutes() = LocalHttpServer { Answer(200, "{}") }.use { server ->
        val before = System.currentTimeMillis()
        manager.startNetworkRequest(TestRequest(server.url))
        awaitOnMain { ready.isNotEmpty() }
        // No Cache-Control header gives at least 180 000 ms, three minutes, of cache life.
        assertTrue(ready.single().metaData!!.cacheEndTs!! >= before + 180_000)
    }

    @Test
    fun notModifiedReusesLocalCopy() = LocalHttpServer { Answer(304) }.use { server ->
        manager.startNetworkRequest(TestRequest(server.url, fallbackData = local))
        awaitOnMain { ready.isNotEmpty() }
        val data = ready.single()
        // A 304 returns the local copy's data and ETag, marked as an ETag source, and reports no
        // failure.
        assertEquals(ResponseDataSource.ETag, data.source)
        assertEquals(local.data, data.data)
        assertEquals("e1", data.metaData!!.eTag)
        assertTrue(data.hasWritten)
        assertTrue(failed.isEmpty())
    }

    @Test
    fun notModifiedWithoutLocalCopyFails() = LocalHttpServer { Answer(304) }.use { server ->
        manager.startNetworkRequest(TestRequest(server.url))
        awaitOnMain { failed.isNotEmpty() }
        // A 304 with no local copy cannot be served, so only the fail callback fires.
        assertTrue(failed.single().contains("Local cache not found"))
        assertTrue(ready.isEmpty())
    }

    @Test
    fun serverErrorFailsThenFallsBackToLocalCopy() = LocalHttpServer { Answer(500, "{}") }.use { server ->
        manager.startNetworkRequest(TestRequest(server.url, fallbackData = local))
        awaitOnMain { ready.isNotEmpty() }
        // A 500 reports the failure first and then delivers the fallback as a Local source.
        assertTrue(failed.single().startsWith("API data load failed for test"))
        assertEquals(ResponseDataSource.Local, ready.single().source)
    }
}
