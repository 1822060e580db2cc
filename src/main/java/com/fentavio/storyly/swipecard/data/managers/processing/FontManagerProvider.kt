/*
 * Builds a new FontManager bound to processor.context on every call, so no instance is shared
 * between calls.
 */
package com.fentavio.storyly.swipecard.data.managers.processing

import com.fentavio.storyly.coreinternal.util.font.FontManager

internal class FontManagerProvider(
    private val processor: SwipeCardProcessor
) : () -> FontManager {
    override fun invoke(): FontManager = FontManager(processor.context)
}
