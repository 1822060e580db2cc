/*
 * Holds the video cache folder name and the user agent sent with media downloads.
 */
@file:JvmName("VideoCacheKt")

package com.fentavio.storyly.coreinternal.data.managers.cache

import android.os.Build

import androidx.annotation.Keep
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi

@Keep
internal const val STORYLY_VIDEO_DOWNLOAD_DIRECTORY = "storyly-placement-videos"

@OptIn(UnstableApi::class)
@Keep
internal fun getMediaUserAgent(): String {
    return "Storyly/1.11.0 (Linux;Android ${Build.VERSION.RELEASE}) Player/1.9.1"
}

/**
 * The getter is renamed for Java because its default name would clash with getMediaUserAgent(). It
 * is recomputed on every read.
 */
@get:JvmName("mediaUserAgent")
internal val mediaUserAgent: String
    get() = getMediaUserAgent()
