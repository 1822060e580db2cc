/*
 * Wraps one private SharedPreferences file, named by statusKey, as a small key-value store.
 * putValue writes primitive values, getValue reads any stored entry, and clearExpired drops due
 * timestamped entries. Subclasses only fix the file name.
 */
package com.fentavio.storyly.videofeed.data.managers.storage

import android.content.Context
import androidx.core.content.edit

internal open class StatusStorage(context: Context, statusKey: String) {

    /**
     * Lazy, so the file is opened on first use rather than when the object is built.
     */
    val preferences = lazy { context.getSharedPreferences(statusKey, Context.MODE_PRIVATE) }


    fun putValue(key: String, value: Any?) {
        preferences.value.edit {
            // Any other type, including null, leaves the stored values unchanged.
            when (value) {
                is String -> putString(key, value)
                is Long -> putLong(key, value)
                is Int -> putInt(key, value)
                is Boolean -> putBoolean(key, value)
                is Float -> putFloat(key, value)
                else -> { /* Not a primitive, do nothing */
                }
            }
        }
    }

    fun getValue(key: String): Any? {
        return preferences.value.all[key]
    }

    fun clearExpired() {
        // An entry is removed only when its key starts with "ttl" and its value is a Long at or
        // before now; for example, a value of 1000 is removed when the clock reads 2000.
        preferences.value.all.filter {
            it.value is Long && it.value as Long <= System.currentTimeMillis() && it.key.startsWith("ttl")
        }.forEach { kvp ->
            preferences.value.edit(commit = true) { remove(kvp.key) }
        }
        preferences.value.edit { apply() }
    }
}
