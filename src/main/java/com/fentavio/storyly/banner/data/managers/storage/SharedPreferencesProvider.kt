/*
 * Supplies the preferences handle for PreferencesStorage, which wraps it in a lazy initializer so
 * the file is opened only on first use.
 */
package com.fentavio.storyly.banner.data.managers.storage

import android.content.Context
import android.content.SharedPreferences

/**
 * Provider for Banner module's shared preferences instance.
 *
 * Obtains SharedPreferences handle for AB sets storage using the "stryly-ab-sets"
 * preferences file. Uses context mode 0 (private).
 *
 * @param context Context for accessing SharedPreferences
 */
internal class SharedPreferencesProvider(
    private val context: Context
) : () -> SharedPreferences {

    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    override fun invoke(): SharedPreferences =
        context.getSharedPreferences("stryly-ab-sets", 0)
}
