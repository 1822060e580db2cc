package com.fentavio.storyly.placement.data.manager.network

import android.content.Context

/**
 * Keeps the last placement data and its metadata per token in the app's private preferences.
 * Failures are reported through [onError] and read as nothing stored.
 */
internal class PlacementStorage(context: Context) {
    private val preferences = context.getSharedPreferences("storyly-placement", Context.MODE_PRIVATE)

    val json = lazy(JsonFactory.instance)

    var onError: ((String) -> Unit)? = null

    fun load(key: String): String? = try {
        preferences.getString(key, null)
    } catch (e: Exception) {
        onError?.invoke("Storage load failed: ${e.localizedMessage}")
        null
    }

    fun save(key: String, value: String): Boolean = try {
        preferences.edit().putString(key, value).commit()
    } catch (e: Exception) {
        onError?.invoke("Storage save failed: ${e.localizedMessage}")
        false
    }

    companion object {
        fun dataKey(token: String) = "placement-data-$token"
        fun metaKey(token: String) = "placement-meta-$token"
    }
}
