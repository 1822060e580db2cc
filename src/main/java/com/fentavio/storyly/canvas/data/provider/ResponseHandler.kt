/*
 * Adapts the processing manager's data callback to the provider's onDataReady. It passes the
 * canvas data, queue item type and source straight through and does not use the offset argument.
 */
package com.fentavio.storyly.canvas.data.provider

import com.fentavio.storyly.canvas.data.model.CanvasData
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType
import com.fentavio.storyly.coreinternal.data.managers.network.ResponseDataSource

internal class ResponseHandler(private val owner: CanvasDataProvider) :
    (CanvasData?, STRQueueItemType, ResponseDataSource, Long) -> Unit {
    override fun invoke(canvasData: CanvasData?, type: STRQueueItemType, source: ResponseDataSource, offset: Long) {
        owner.onDataReady(canvasData, type, source)
    }
}
