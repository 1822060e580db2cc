/*
 * Each call builds a new CoroutineScope over the context held by the processor's cacheLazy.
 */
package com.fentavio.storyly.banner.data.managers.processing

import kotlinx.coroutines.CoroutineScope

internal class ProcessingScopeFactory(
    private val processor: WidgetProcessingManager
) : () -> CoroutineScope {
    override fun invoke(): CoroutineScope {
        return CoroutineScope(
            processor.cacheLazy.value
        )
    }
}
