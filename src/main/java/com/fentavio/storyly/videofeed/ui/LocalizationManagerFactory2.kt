/*
 * Factory function that returns a fresh LocalizationManager, built from the stored context, each
 * time it is called.
 */
package com.fentavio.storyly.videofeed.ui

import android.content.Context
import com.fentavio.storyly.coreinternal.localization.LocalizationManager

internal class LocalizationManagerFactory2(private val appContext: Context) : () -> LocalizationManager {
    override fun invoke(): LocalizationManager = LocalizationManager(appContext)
}
