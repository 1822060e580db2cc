/*
 * A Function0 that creates a new FontManager for the context on each call, so it can be passed to
 * lazy.
 */
package com.fentavio.storyly.swipecard.ui.list

import android.content.Context
import com.fentavio.storyly.coreinternal.util.font.FontManager

internal class FontManagerFactory(private val context: Context) : Function0<FontManager> {
    override fun invoke(): FontManager {
        return FontManager(context)
    }
}
