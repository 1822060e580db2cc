/*
 * Supplies a FontManager on demand: each invoke builds a new one from the held context.
 */
package com.fentavio.storyly.coreinternal.util.font

import android.content.Context

internal class FontManagerFactory(private val context: Context) : () -> FontManager {
    override fun invoke(): FontManager {
        return FontManager(context)
    }
}
