/*
 * Factory that creates a new AbSetsStorage from the processor's context on each call.
 */
package com.fentavio.storyly.banner.data.managers.processing

import com.fentavio.storyly.banner.data.managers.storage.AbSetsStorage

internal class StorageManagerFactory(
    private val processor: WidgetProcessingManager
) : () -> Any {
    override fun invoke(): Any {
        return AbSetsStorage(
            processor.context
        )
    }
}
