package com.fentavio.storyly.coreinternal.util.font

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.Keep
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.fentavio.storyly.core.listener.log.STRLog
import com.fentavio.storyly.coreinternal.util.encodeToMD5
import com.fentavio.storyly.coreinternal.util.toHexString
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * Resolves an [STRFont] to a [Typeface]. A font with a url is downloaded once, written to the
 * cache dir and kept in memory by url for the whole process; a font without a url is a system
 * font. The callback always runs exactly once: with the loaded typeface, or with the system
 * fallback when the download or the font file fails, so callers waiting on it never stall. It
 * runs on the calling thread when the answer is known at once, otherwise on a background thread.
 */
@Keep
internal class FontManager(context: Context) {
    private val appContext: Context = context.applicationContext ?: context

    fun fetchFont(font: STRFont, onReady: (Typeface) -> Unit) {
        val url = font.url?.takeIf { it.isNotBlank() }
        if (url == null) {
            onReady(systemTypeface(font))
            return
        }
        typefaces[url]?.let { cached ->
            onReady(cached)
            return
        }
        val load = pendingLoad(url)
        fontScope.launch {
            val typeface = load.await()
            onReady(typeface ?: systemTypeface(font))
        }
    }

    /**
     * One load per url at a time: concurrent fetches of the same font share it. A failed load is
     * forgotten, so a later fetch tries again.
     */
    private fun pendingLoad(url: String): Deferred<Typeface?> = synchronized(pendingLoads) {
        typefaces[url]?.let { loaded -> CompletableDeferred(loaded) }
            ?: pendingLoads[url]
            ?: fontScope.async(start = CoroutineStart.LAZY) {
                try {
                    loadTypeface(url)?.also { typefaces[url] = it }
                } catch (exception: CancellationException) {
                    throw exception
                } catch (exception: Exception) {
                    STRLog.error("cannot load font $url: ${exception.localizedMessage}")
                    null
                } finally {
                    synchronized(pendingLoads) { pendingLoads.remove(url) }
                }
            }.also {
                pendingLoads[url] = it
                it.start()
            }
    }

    private suspend fun loadTypeface(url: String): Typeface? {
        val file = File(File(appContext.cacheDir, FONT_DIR), encodeToMD5(url).toHexString())
        // A file left by an earlier session is used as is; if it does not load, it is downloaded
        // again.
        if (file.length() > 0) {
            createTypeface(file)?.let { return it }
            file.delete()
        }
        val bytes = download(url)
        if (bytes == null || bytes.isEmpty()) {
            STRLog.error("cannot download font $url")
            return null
        }
        if (!write(file, bytes)) return null
        return createTypeface(file)?.also {
            STRLog.debug("font loaded from $url")
        } ?: run {
            STRLog.error("cannot read font $url")
            file.delete()
            null
        }
    }

    private suspend fun download(url: String): ByteArray? =
        suspendCancellableCoroutine<ByteArray?> { continuation ->
            val request = FontDownloadRequest(
                url,
                FontResponseListener(continuation),
                FontErrorListener(continuation)
            )
            continuation.invokeOnCancellation { request.cancel() }
            requestQueue(appContext).add(request)
        }

    /**
     * Writes through a temporary file and a rename, so a half-written file is never read as a font.
     */
    private fun write(file: File, bytes: ByteArray): Boolean = try {
        file.parentFile?.mkdirs()
        val temp = File(file.parentFile, file.name + ".tmp")
        temp.writeBytes(bytes)
        if (!temp.renameTo(file)) {
            file.delete()
            temp.renameTo(file) || run {
                temp.delete()
                false
            }
        } else {
            true
        }
    } catch (exception: Exception) {
        STRLog.error("cannot save font: ${exception.localizedMessage}")
        false
    }

    private fun createTypeface(file: File): Typeface? = try {
        Typeface.createFromFile(file)
    } catch (exception: Exception) {
        null
    }

    private fun systemTypeface(font: STRFont): Typeface {
        val family = font.family?.takeIf { it.isNotBlank() } ?: return Typeface.DEFAULT
        return Typeface.create(family, Typeface.NORMAL) ?: Typeface.DEFAULT
    }

    private companion object {
        const val FONT_DIR = "storyly-fonts"

        /** Loaded typefaces by url, shared by every FontManager in the process. */
        val typefaces = ConcurrentHashMap<String, Typeface>()

        /** Loads in flight by url; guarded by synchronizing on the map itself. */
        val pendingLoads = HashMap<String, Deferred<Typeface?>>()

        /** Loads outlive the view or processor that asked for them, and a failing callback is
         * logged instead of crashing the host app. */
        val fontScope = CoroutineScope(
            SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, throwable ->
                STRLog.error("font callback failed: ${throwable.localizedMessage}")
            }
        )

        @Volatile
        private var queue: RequestQueue? = null

        fun requestQueue(context: Context): RequestQueue =
            queue ?: synchronized(this) {
                queue ?: Volley.newRequestQueue(context.applicationContext ?: context).also { queue = it }
            }
    }
}
