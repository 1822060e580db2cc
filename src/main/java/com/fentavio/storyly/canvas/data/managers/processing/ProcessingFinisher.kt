package com.fentavio.storyly.canvas.data.managers.processing

/**
 * Shared completion step that advances the queue, as not failed, once processing of an item is
 * finished.
 */
internal class ProcessingFinisher(private val manager: ProcessingManager) : () -> Unit {
    override fun invoke() {
        manager.processQueue()
    }
}
