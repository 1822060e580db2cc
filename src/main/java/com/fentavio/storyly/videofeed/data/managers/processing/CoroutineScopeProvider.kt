/*
 * Gives a new coroutine scope on the processing manager's dispatcher per call, each with its own
 * job.
 */
package com.fentavio.storyly.videofeed.data.managers.processing

import kotlinx.coroutines.CoroutineScope

internal class CoroutineScopeProvider(private val manager: DataProcessingManager) : () -> CoroutineScope {
    override fun invoke(): CoroutineScope {
        return CoroutineScope(manager.dispatcher)
    }
}
