/*
 * Status store backed by the "str-bar-load-completed-event" preferences file, with no added
 * behavior.
 */
package com.fentavio.storyly.videofeed.data.managers.storage

import android.content.Context

internal class LoadCompletedStatusStorage(context: Context) : StatusStorage(statusKey = "str-bar-load-completed-event", context = context)
