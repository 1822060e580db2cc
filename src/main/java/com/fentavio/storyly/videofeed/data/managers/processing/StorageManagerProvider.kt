/*
 * Creates a new AbSetsStatusStorage on the processing manager's context each time it is called.
 */
package com.fentavio.storyly.videofeed.data.managers.processing

import com.fentavio.storyly.videofeed.data.managers.storage.AbSetsStatusStorage

internal class StorageManagerProvider(private val manager: DataProcessingManager) : () -> AbSetsStatusStorage {
    override fun invoke(): AbSetsStatusStorage {
        return AbSetsStatusStorage(manager.context)
    }
}
