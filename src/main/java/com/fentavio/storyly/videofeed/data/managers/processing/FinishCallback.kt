/*
 * Completion callback that ends the current processing with code 3.
 */
package com.fentavio.storyly.videofeed.data.managers.processing

internal class FinishCallback(val handler: BufferStartHandler) : () -> Unit {
    override fun invoke() {
        handler.completeProcessing(3)
    }
}
