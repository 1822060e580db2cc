/*
 * The story bar's stored state: seen flags of stories (keys groupId_storyId[_suffix], or the
 * content hash of a sponsored story) and the content's parameters per token.
 */
package com.fentavio.storyly.storybar.data.managers.storage

import android.content.Context
import android.content.SharedPreferences

internal const val SEEN_STATE_PREFERENCES = "str-bar-seen-state"
private const val PARAMETER_PREFERENCES = "str-bar-parameters"

internal class StorageManager(private val context: Context) {
    val preferences: Lazy<SharedPreferences> = lazy {
        context.getSharedPreferences(SEEN_STATE_PREFERENCES, Context.MODE_PRIVATE)
    }

    fun storeParameters(token: String, parameters: String) {
        context.getSharedPreferences(PARAMETER_PREFERENCES, Context.MODE_PRIVATE).edit().putString(token, parameters).apply()
    }

    fun clear() {
        preferences.value.edit().clear().apply()
    }
}
