package com.fentavio.storyly.banner.ui

import android.content.Context
import com.fentavio.storyly.coreinternal.localization.LocalizationManager

/**
 * Makes a new `LocalizationManager` for the given context on every call.
 */
internal class LocalizationProvider(private val context: Context) : () -> LocalizationManager {
    override fun invoke(): LocalizationManager {
        return LocalizationManager(context)
    }
}
