/*
 * Creates a new FontManager for the given context on each call, which lets it serve as a lazy
 * initializer.
 */
package com.fentavio.storyly.banner.ui.layers

import android.content.Context
import com.fentavio.storyly.coreinternal.util.font.FontManager

internal class FontManagerFactory(private val context: Context) : () -> FontManager {
    override fun invoke() = FontManager(context)
}
