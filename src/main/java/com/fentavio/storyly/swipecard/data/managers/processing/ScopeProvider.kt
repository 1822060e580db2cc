/*
 * Creates a new CoroutineScope on processor.worker.value at every call, so two calls never return
 * the same scope.
 */
package com.fentavio.storyly.swipecard.data.managers.processing

import kotlinx.coroutines.CoroutineScope

internal class ScopeProvider(private val processor: SwipeCardProcessor) : () -> CoroutineScope {
    override fun invoke(): CoroutineScope {
        return CoroutineScope(processor.worker.value)
    }
}
