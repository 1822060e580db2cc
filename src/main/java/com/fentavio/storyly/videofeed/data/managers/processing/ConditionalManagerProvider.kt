/*
 * Creates a new ConditionalInteractiveManager on the processing manager's context on every call,
 * with no instance cached or shared.
 */
package com.fentavio.storyly.videofeed.data.managers.processing

import com.fentavio.storyly.videofeed.data.managers.conditional.ConditionalInteractiveManager

internal class ConditionalManagerProvider(private val manager: DataProcessingManager) : () -> ConditionalInteractiveManager {
    override fun invoke(): ConditionalInteractiveManager {
        return ConditionalInteractiveManager(manager.context)
    }
}
