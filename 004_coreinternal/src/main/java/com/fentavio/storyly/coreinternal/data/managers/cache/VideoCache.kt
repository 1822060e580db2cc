/*
 * Holds a directory name constant and builds a media user agent string that embeds the device's
 * Android release.
 */
package com.fentavio.storyly.coreinternal.data.managers.cache

import android.os.Build

import androidx.annotation.Keep
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi

@Keep
const val STORYLY_VIDEO_DOWNLOAD_DIRECTORY = "storyly-placement-videos"

@OptIn(UnstableApi::class)
@Keep
fun getMediaUserAgent(
) = "Storyly/1.16.0 " + "(Linux;Android ${Build.VERSION.RELEASE}) " + "Player/1.9.1"
