/*
 * Builds a new FontManager bound to p.context on every call, so no instance is shared between
 * calls.
 */
package com.fentavio.storyly.swipecard.data.managers.processing

import com.fentavio.storyly.coreinternal.util.font.FontManager

internal class FontManagerProvider(
    private val p: SwipeCardProcessor
) : () -> FontManager {
    override fun invoke(): FontManager = FontManager(p.context)
}
