/*
 * Signals a load failure by emitting Unit on the owning provider's loadFailedFlow.
 */
package com.fentavio.storyly.canvas.data.provider

internal class LoadFailEmitter(private val owner: CanvasDataProvider) {
    suspend fun emitLoadFail() {
        owner.loadFailedFlow.emit(Unit)
    }
}
