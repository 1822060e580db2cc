/*
 * Each invoke builds a new LocalizationManager from the held Context rather than reusing one.
 */
package com.fentavio.storyly.videofeed.ui

import android.content.Context
import com.fentavio.storyly.coreinternal.localization.LocalizationManager

internal class LocalizationManagerFactory(
    private val context: Context
) : Function0<LocalizationManager> {

    override fun invoke(): LocalizationManager {
        return LocalizationManager(context)
    }
}
