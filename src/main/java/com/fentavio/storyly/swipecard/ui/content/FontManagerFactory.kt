/*
 * Gives a new FontManager for the context on every call, never a shared one.
 */
package com.fentavio.storyly.swipecard.ui.content

import android.content.Context
import com.fentavio.storyly.coreinternal.util.font.FontManager

internal class FontManagerFactory(private val context: Context) : () -> FontManager {
    override fun invoke(): FontManager {
        return FontManager(context)
    }
}
