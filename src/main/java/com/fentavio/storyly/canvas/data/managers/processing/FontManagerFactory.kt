/*
 * Each call supplies a new FontManager bound to the processing manager's Android context.
 */
package com.fentavio.storyly.canvas.data.managers.processing

import com.fentavio.storyly.coreinternal.util.font.FontManager

internal class FontManagerFactory(private val manager: ProcessingManager) : () -> FontManager {
    override fun invoke(): FontManager {
        return FontManager(manager.context)
    }
}
