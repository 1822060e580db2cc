/*
 * A single object that returns a dispatcher running one task at a time on the default pool, so the
 * processor's coroutines run in the order they are launched.
 */
package com.fentavio.storyly.swipecard.data.managers.processing

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal object DependencyProvider : () -> CoroutineDispatcher {
    override fun invoke(): CoroutineDispatcher = Dispatchers.Default.limitedParallelism(1)
}
