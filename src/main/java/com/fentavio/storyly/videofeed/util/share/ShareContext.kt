/*
 * Carries the Context that the sharers use to start activities and reach system services.
 */
package com.fentavio.storyly.videofeed.util.share

import android.content.Context

internal class ShareContext(val context: Context)
