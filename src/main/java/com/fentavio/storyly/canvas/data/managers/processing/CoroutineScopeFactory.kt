/*
 * Each call creates a new coroutine scope on the context held by the manager's lazyDefaults.
 */
package com.fentavio.storyly.canvas.data.managers.processing

import kotlinx.coroutines.CoroutineScope

internal class CoroutineScopeFactory(private val manager: ProcessingManager) : () -> CoroutineScope {
    override fun invoke(): CoroutineScope {
        return CoroutineScope(manager.lazyDefaults.value)
    }
}
