/*
 * Each invocation returns a new QueueProcessingHelper built with no arguments, so no instance is
 * shared between calls.
 */
package com.fentavio.storyly.videofeed.data.managers.processing

internal object AllLayersAddedHandler : () -> QueueProcessingHelper {

    override fun invoke(): QueueProcessingHelper {
        return QueueProcessingHelper()
    }
}
