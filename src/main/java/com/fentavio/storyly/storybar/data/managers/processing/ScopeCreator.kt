/*
 * Creates a fresh coroutine scope on the processor's dispatcher each time it is invoked.
 */
package com.fentavio.storyly.storybar.data.managers.processing

import kotlinx.coroutines.CoroutineScope

internal class ScopeCreator(private val processor: DataProcessor) : () -> CoroutineScope {
    override fun invoke() = CoroutineScope(processor.dispatcher.value)
}
