/*
 * Factory function that returns a new SeenStateStatusStorage for the stored context on every call;
 * it does not cache instances.
 */
package com.fentavio.storyly.videofeed.ui

import android.content.Context
import com.fentavio.storyly.videofeed.data.managers.storage.SeenStateStatusStorage

internal class StorageManagerFactory3(
    private val context: Context,
) : () -> SeenStateStatusStorage {
    override fun invoke(): SeenStateStatusStorage {
        return SeenStateStatusStorage(context)
    }
}
