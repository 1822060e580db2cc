/*
 * Emits 0 on the provider's event flow from a main-dispatched coroutine, then runs the optional
 * callback without waiting for that emit.
 */
package com.fentavio.storyly.banner.data.provider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ResetThenCallback(
    private val callback: (() -> Unit)?,
    private val provider: BannerDataProvider
) : () -> Unit {
    override fun invoke() {
        CoroutineScope(Dispatchers.Main).launch {
            provider.eventFlow.emit(0)
        }
        callback?.invoke()
    }
}
