/*
 * Creates a FontManager for the given context when a lazy property first needs one.
 */
package com.fentavio.storyly.banner.ui.layers

import android.content.Context
import com.fentavio.storyly.coreinternal.util.font.FontManager

internal class FontManagerFactory2(
    private val context: Context,
) : () -> FontManager {
    override operator fun invoke(): FontManager {
        return FontManager(context)
    }
}
