package com.fentavio.storyly.banner.data.managers.storage

import android.content.Context

/**
 * Persists AB set values using SharedPreferences.
 *
 * Inherits generic preference operations from [PreferencesStorage].
 *
 * @see PreferencesStorage for underlying mechanics
 */
internal class AbSetsStorage(context: Context) : PreferencesStorage(context)
