/*
 * Status store backed by the "str-bar-ab-sets" preferences file, with no added behavior.
 */
package com.fentavio.storyly.videofeed.data.managers.storage

import android.content.Context

internal class AbSetsStatusStorage(context: Context) : StatusStorage(statusKey = "str-bar-ab-sets", context = context)
