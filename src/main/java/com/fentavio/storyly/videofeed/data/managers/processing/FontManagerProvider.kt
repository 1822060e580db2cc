/*
 * Creates a new FontManager on the processing manager's context on each call.
 */
package com.fentavio.storyly.videofeed.data.managers.processing

import com.fentavio.storyly.coreinternal.util.font.FontManager

internal class FontManagerProvider(private val manager: DataProcessingManager) :
    () -> FontManager {
    override fun invoke(): FontManager {
        return FontManager(manager.context)
    }
}
