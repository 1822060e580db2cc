/*
 * Status store backed by the "str-bar-on-screen-event" preferences file, with no added behavior.
 */
package com.fentavio.storyly.videofeed.data.managers.storage

import android.content.Context

internal class OnScreenStatusStorage(context: Context) : StatusStorage(statusKey = "str-bar-on-screen-event", context = context)
