/*
 * Factory that creates a new FontManager from the processor's context on each call.
 */
package com.fentavio.storyly.banner.data.managers.processing

import com.fentavio.storyly.coreinternal.util.font.FontManager

internal class FontManagerFactory(
    private val processor: WidgetProcessingManager
) : () -> FontManager {
    override fun invoke(): FontManager {
        return FontManager(
            processor.context
        )
    }
}
