/*
 * Factory that builds a new StorageManager bound to the processor's context on every call.
 */
package com.fentavio.storyly.storybar.data.managers.processing

import com.fentavio.storyly.storybar.data.managers.storage.StorageManager

internal class StorageCreator(private val processor: DataProcessor) : () -> StorageManager {
    override fun invoke() = StorageManager(processor.context)
}
