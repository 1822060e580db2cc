/*
 * Supplies a new FontManager for the given context on each invoke, serving as a lazy initializer.
 */
package com.fentavio.storyly.swipecard.ui.content

import android.content.Context
import com.fentavio.storyly.coreinternal.util.font.FontManager

internal class FontManagerProvider(private val context: Context) : () -> FontManager {
    override fun invoke() = FontManager(context)
}
