/*
 * Suspending step that clears the processor's storage manager when invoked.
 */
package com.fentavio.storyly.storybar.data.managers.processing

internal class StorageClearJob(private val processor: DataProcessor) {
    suspend operator fun invoke() {
        processor.storageManager.value.clear()
    }
}
