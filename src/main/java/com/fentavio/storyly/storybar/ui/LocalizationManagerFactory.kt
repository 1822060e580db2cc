/*
 * Factory that builds a new LocalizationManager from the stored context each time it is invoked.
 */
package com.fentavio.storyly.storybar.ui

import android.content.Context
import com.fentavio.storyly.coreinternal.localization.LocalizationManager

internal class LocalizationManagerFactory(
    private val context: Context
) : () -> LocalizationManager {
    override fun invoke(): LocalizationManager = LocalizationManager(context)
}
