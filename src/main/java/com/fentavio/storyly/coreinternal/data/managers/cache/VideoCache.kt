/*
 * Provides media3 data sources that serve video from a disk cache shared across the process and
 * download misses over HTTP with the given user agent. The companion lazily builds one SimpleCache
 * in the app cache directory, capped at 200 MB with least-recently-used eviction, and every
 * instance reuses it. Each instance's dataSourceFactory wraps that cache with an upstream source
 * and a write sink.
 */
package com.fentavio.storyly.coreinternal.data.managers.cache

import android.content.Context

import androidx.annotation.Keep
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.FileDataSource
import androidx.media3.datasource.cache.CacheDataSink
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache

import java.io.File

@OptIn(UnstableApi::class)
@Keep
internal class VideoCache(
    val context: Context,
    private val userAgent: String
) {

    @Keep
    companion object {
        @Volatile
        var cache: SimpleCache? = null

        fun getCache(context: Context): SimpleCache {
            // This uses double-checked locking on the @Volatile field. Only one SimpleCache is
            // ever opened on the folder, as SimpleCache requires, and later calls skip the lock.
            return cache ?: synchronized(this) { // BLOCKING
                val folder = File(context.cacheDir, STORYLY_VIDEO_DOWNLOAD_DIRECTORY)
                cache ?: SimpleCache(
                    folder,
                    LeastRecentlyUsedCacheEvictor(200L * 1024 * 1024), // 200 MB
                    StandaloneDatabaseProvider(context)
                ).apply {
                    cache = this
                }
            }
        }
    }

    val cache: SimpleCache
        get() = getCache(context)

    val dataSourceFactory: DataSource.Factory by lazy {
        val cache = getCache(context)

        val cacheSinkFactory = CacheDataSink.Factory().setCache(cache)

        val httpFactory = DefaultHttpDataSource.Factory()
            .setUserAgent(userAgent)

        val dataSourceFactory: DataSource.Factory =
            DefaultDataSource.Factory(context, httpFactory)

        // Cached spans are read from file. Misses stream from upstream while being written to the
        // cache. A cache read error switches the request to upstream.
        CacheDataSource.Factory()
            .setCache(cache)
            .setCacheWriteDataSinkFactory(cacheSinkFactory)
            .setCacheReadDataSourceFactory(FileDataSource.Factory())
            .setUpstreamDataSourceFactory(dataSourceFactory)
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
    }
}
