/*
 * Factory that creates a new AbSetsStorage from the processor's context on each call.
 */
package com.fentavio.storyly.banner.data.managers.processing

import com.fentavio.storyly.banner.data.managers.storage.AbSetsStorage

internal class StorageManagerFactory(
    private val processor: WidgetProcessingManager
) : () -> AbSetsStorage {
    override fun invoke(): AbSetsStorage {
        return AbSetsStorage(
            processor.context
        )
    }
}
