/*
 * Status store backed by the "str-bar-tutorial-event" preferences file, with no added behavior.
 */
package com.fentavio.storyly.videofeed.data.managers.storage

import android.content.Context

internal class TutorialEventStatusStorage(context: Context) : StatusStorage(statusKey = "str-bar-tutorial-event", context = context)
