/*
 * Limits the default dispatcher to one running coroutine at a time, so work sent through it never
 * runs in parallel; each call returns a new limited view.
 */
package com.fentavio.storyly.videofeed.data.managers.processing

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi

internal object SingleThreadDispatcherProvider : () -> CoroutineDispatcher {
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun invoke(): CoroutineDispatcher {
        return Dispatchers.Default.limitedParallelism(1)
    }
}
