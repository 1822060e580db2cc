/*
 * Callback that signals the provider's event flow and then runs an optional completion handler.
 */
package com.fentavio.storyly.videofeed.data.provider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class RunCallbackLambda(
    private val onComplete: (() -> Unit)?,
    private val provider: VideoFeedDataProvider
) : () -> Unit {

    override fun invoke() {
        // The emission is launched on the main dispatcher, so onComplete does not wait for it and
        // may run first.
        CoroutineScope(Dispatchers.Main).launch {
            provider.eventFlow.emit(0)
        }

        onComplete?.invoke()
    }
}
