/*
 * Reports a load failure in two independent ways with no set order: it posts the error to the
 * listener on the main thread and emits a signal on the provider's failure flow from an IO
 * coroutine.
 */
package com.fentavio.storyly.swipecard.data.provider

import android.os.Handler
import android.os.Looper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class LoadFailureHandler(
    private val provider: SwipeCardDataProvider
) : (String) -> Unit {
    override fun invoke(error: String) = handleError(error)

    fun handleError(error: String) {
        Handler(Looper.getMainLooper()).post {
            provider.listener?.onLoadFail(error)
        }
        CoroutineScope(Dispatchers.IO).launch {
            provider.loadFailedFlow.emit(Unit)
        }
    }
}
