/*
 * Each invoke builds a new TutorialEventStatusStorage from the held Context; nothing is cached
 * between calls.
 */
package com.fentavio.storyly.videofeed.ui

import android.content.Context
import com.fentavio.storyly.videofeed.data.managers.storage.TutorialEventStatusStorage

internal class StorageManagerFactory(
    val context: Context
) : Function0<TutorialEventStatusStorage> {
    override fun invoke(): TutorialEventStatusStorage =
        TutorialEventStatusStorage(context = context)
}
