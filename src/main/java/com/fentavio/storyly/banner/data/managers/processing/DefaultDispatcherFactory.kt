/*
 * Each call returns a view of Dispatchers.Default that runs at most one task at a time.
 */
package com.fentavio.storyly.banner.data.managers.processing

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal class DefaultDispatcherFactory : () -> CoroutineDispatcher {
    override fun invoke(): CoroutineDispatcher {
        return Dispatchers.Default.limitedParallelism(1)
    }

    companion object {
        val instance = DefaultDispatcherFactory()
    }
}
