/*
 * Writes string values under string keys into one private preferences file, which is opened on the
 * first write through a lazy provider.
 */
package com.fentavio.storyly.banner.data.managers.storage

import android.content.Context
import android.content.SharedPreferences

/**
 * Generic SharedPreferences-backed key-value storage with type-aware persistence.
 *
 * Provides write access to SharedPreferences with type-aware serialization
 * for primitive types. Uses lazy initialization to defer SharedPreferences access until
 * first use.
 *
 * Supported value types:
 * - String, Long, Int, Boolean, Float
 * - Unsupported types are silently ignored (no-op)
 *
 * @param context Context for accessing SharedPreferences
 *
 * @see AbSetsStorage for domain-specific implementation
 */
internal abstract class PreferencesStorage(context: Context) {

    /**
     * The default lazy is synchronized, so the provider runs once and every write shares the same
     * handle.
     */
    val preferences: Lazy<SharedPreferences> =
        lazy(SharedPreferencesProvider(context))

    fun saveValue(key: String, value: String) {
        // Each call opens its own editor, so each saved key is its own edit.
        val editor = preferences.value.edit()
        val anyValue: Any = value
        when (anyValue) {
            is String -> editor.putString(key, anyValue)
            is Long -> editor.putLong(key, anyValue)
            is Int -> editor.putInt(key, anyValue)
            is Boolean -> editor.putBoolean(key, anyValue)
            is Float -> editor.putFloat(key, anyValue)
        }
        // apply updates the in-memory values at once and writes to disk in the background; without
        // it, the editor's change is discarded.
        editor.apply()
    }
}
