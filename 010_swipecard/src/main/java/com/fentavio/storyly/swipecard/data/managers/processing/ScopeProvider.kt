/*
 * Creates a new CoroutineScope on p.worker.value at every call, so two calls never return the same
 * scope.
 */
package com.fentavio.storyly.swipecard.data.managers.processing

import kotlinx.coroutines.CoroutineScope

internal class ScopeProvider(private val p: SwipeCardProcessor) : () -> CoroutineScope {
    override fun invoke(): CoroutineScope {
        return CoroutineScope(p.worker.value)
    }
}
