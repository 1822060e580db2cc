/*
 * Serves HTTP on a loopback port for tests and lets tests wait on the Robolectric main looper.
 * LocalHttpServer records each request in received and answers through respond. respond is a var,
 * so a test can swap it at any time. awaitOnMain lets main-thread work run while background
 * threads, such as the server's, finish.
 */
package com.fentavio.storyly.test

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/** A request as the test server received it. */
data class Received(val method: String, val path: String, val headers: Map<String, String>, val body: String)

/** An answer the test server gives. */
data class Answer(val status: Int, val body: String = "", val headers: Map<String, String> = emptyMap())

/**
 * An HTTP server on 127.0.0.1 for tests: records every request and answers with [respond].
 */
class LocalHttpServer(var respond: (Received) -> Answer = { Answer(200, "{}") }) : AutoCloseable {
    val received = CopyOnWriteArrayList<Received>()
    // Port 0 lets the system pick a free port; url reads back the one that was bound.
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // The handler runs on the server's own thread, so received is a copy-on-write list that
        // the test thread can read while requests arrive.
        createContext("/") { exchange ->
            val request = Received(
                exchange.requestMethod,
                exchange.requestURI.toString(),
                exchange.requestHeaders.mapValues { it.value.joinToString(",") }.mapKeys { it.key.lowercase() },
                exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            )
            received.add(request)
            val answer = respond(request)
            answer.headers.forEach { (key, value) -> exchange.responseHeaders.add(key, value) }
            val bytes = answer.body.toByteArray()
            // A length of -1 tells HttpServer that no body follows, which is used for an empty
            // answer.
            exchange.sendResponseHeaders(answer.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
            exchange.close()
        }
        start()
    }

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    override fun close() = server.stop(0)
}

/** Runs the main looper until [done] holds, failing after [timeoutMs]. */
fun awaitOnMain(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeoutMs)
    // The condition is checked before each round, so one that already holds returns without
    // idling; each round runs the main looper's queue and then sleeps 10 ms.
    while (!done()) {
        if (System.nanoTime() > end) throw AssertionError("condition not met in $timeoutMs ms")
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
