package com.fentavio.storyly.coreinternal.util.font

import android.content.Context
import android.graphics.Typeface
import androidx.annotation.Keep
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.fentavio.storyly.core.listener.log.STRLog
import com.fentavio.storyly.coreinternal.util.encodeToMD5
import com.fentavio.storyly.coreinternal.util.toHexString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * Resolves an [STRFont] to a [Typeface]. A font with a url is downloaded, written to the cache dir
 * and kept in memory by url for the whole process; a font without a url is a system font. The
 * callback always runs once: with the loaded typeface, or with the system fallback when the font
 * cannot be loaded, so callers waiting on it never stall.
 */
@Keep
internal class FontManager(context: Context) {
    private val appContext: Context = context.applicationContext ?: context

    fun fetchFont(font: STRFont, onReady: (Typeface) -> Unit) {
        val url = font.url?.takeIf { it.isNotBlank() } ?: return onReady(systemTypeface(font))
        typefaces[url]?.let { return onReady(it) }
        CoroutineScope(Dispatchers.IO).launch {
            onReady(loadTypeface(url) ?: systemTypeface(font))
        }
    }

    private suspend fun loadTypeface(url: String): Typeface? {
        val bytes = download(url)?.takeIf { it.isNotEmpty() } ?: return null
        return try {
            val folder = File(appContext.cacheDir, FONT_DIR).apply { mkdirs() }
            val file = File(folder, encodeToMD5(url).toHexString()).apply { writeBytes(bytes) }
            Typeface.createFromFile(file).also { typefaces[url] = it }
        } catch (exception: Exception) {
            STRLog.error("cannot load font $url: ${exception.localizedMessage}")
            null
        }
    }

    private suspend fun download(url: String): ByteArray? = suspendCancellableCoroutine { continuation ->
        requestQueue(appContext).add(FontDownloadRequest(url, FontResponseListener(continuation), FontErrorListener(continuation)))
    }

    private fun systemTypeface(font: STRFont): Typeface =
        font.family?.takeIf { it.isNotBlank() }?.let { Typeface.create(it, Typeface.NORMAL) } ?: Typeface.DEFAULT

    private companion object {
        const val FONT_DIR = "storyly-fonts"

        /** Loaded typefaces by url, shared by every FontManager in the process. */
        val typefaces = ConcurrentHashMap<String, Typeface>()

        @Volatile
        private var queue: RequestQueue? = null

        fun requestQueue(context: Context): RequestQueue =
            queue ?: synchronized(this) {
                queue ?: Volley.newRequestQueue(context).also { queue = it }
            }
    }
}
