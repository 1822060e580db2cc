/*
 * Factory that builds a new ConditionalDataManager bound to the processor's context each time it
 * is invoked.
 */
package com.fentavio.storyly.storybar.data.managers.processing

import com.fentavio.storyly.storybar.data.managers.conditional.ConditionalDataManager

internal class ConditionalCreator(private val processor: DataProcessor) : () -> ConditionalDataManager {
    override fun invoke() = ConditionalDataManager(processor.context)
}
