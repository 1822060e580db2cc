/*
 * Factory that builds a new FontManager bound to the processor's context on every call.
 */
package com.fentavio.storyly.storybar.data.managers.processing

import com.fentavio.storyly.coreinternal.util.font.FontManager

internal class FontManagerCreator(private val processor: DataProcessor) : () -> FontManager {
    override fun invoke() = FontManager(processor.context)
}
