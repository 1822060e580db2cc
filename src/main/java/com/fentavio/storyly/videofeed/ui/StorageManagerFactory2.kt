/*
 * Factory function that builds a new SeenStateStatusStorage from the stored application context on
 * every invocation.
 */
package com.fentavio.storyly.videofeed.ui

import android.content.Context
import com.fentavio.storyly.videofeed.data.managers.storage.SeenStateStatusStorage

internal class StorageManagerFactory2(private val appContext: Context) : () -> SeenStateStatusStorage {
    override fun invoke(): SeenStateStatusStorage = SeenStateStatusStorage(appContext)
}
