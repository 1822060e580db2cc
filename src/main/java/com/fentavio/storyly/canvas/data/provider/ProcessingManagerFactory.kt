/*
 * Builds the provider's processing manager from its current context, config and tracker. It routes
 * the manager's state, data and error callbacks back to that provider.
 */
package com.fentavio.storyly.canvas.data.provider

import com.fentavio.storyly.canvas.data.managers.processing.ProcessingManager

internal class ProcessingManagerFactory(private val owner: CanvasDataProvider) : () -> ProcessingManager {
    override fun invoke(): ProcessingManager = ProcessingManager(owner.context, config = owner.canvasConfig, tracker = owner.tracker).apply {
        stateListener = UpdateDataHandler(owner)
        dataListener = ResponseHandler(owner)
        errorListener = ErrorHandler(owner)
    }
}
