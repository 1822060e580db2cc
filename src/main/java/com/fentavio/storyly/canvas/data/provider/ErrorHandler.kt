/*
 * Handles a processing error in two independent ways. It posts the message to the listener's
 * onLoadFail on the main thread, and it emits on the provider's loadFailedFlow from an IO
 * coroutine.
 */
package com.fentavio.storyly.canvas.data.provider

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ErrorHandler(private val owner: CanvasDataProvider) : (String) -> Unit {
    override fun invoke(message: String) {
        reportError(message)
    }

    private fun reportError(message: String) {
        Handler(Looper.getMainLooper()).post {
            deliverError(message)
        }

        // Uses a fresh scope not tied to the provider, so the emission does not wait for the
        // main-thread callback.
        CoroutineScope(Dispatchers.IO).launch {
            LoadFailEmitter(owner).emitLoadFail()
        }
    }

    private fun deliverError(message: String) {
        owner.listener?.onLoadFail(message)
    }
}
