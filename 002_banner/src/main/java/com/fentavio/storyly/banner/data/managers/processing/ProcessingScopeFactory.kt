/*
 * Each call builds a new CoroutineScope over the context held by the processor's cacheLazy.
 */
package com.fentavio.storyly.banner.data.managers.processing

import kotlinx.coroutines.CoroutineScope

internal class ProcessingScopeFactory(
    private val processor: WidgetProcessingManager
) : () -> Any {
    override fun invoke(): Any {
        return CoroutineScope(
            processor.cacheLazy.value
        )
    }
}
