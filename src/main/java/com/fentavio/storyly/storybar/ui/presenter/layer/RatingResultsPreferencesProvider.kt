/*
 * Gets the private preferences store that holds rating results. It looks the store up by name on
 * every call rather than keeping its own copy.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.content.SharedPreferences

internal class RatingResultsPreferencesProvider(private val context: Context) : () -> SharedPreferences {
    override fun invoke(): SharedPreferences {
        return context.getSharedPreferences("str-bar-rating-results", Context.MODE_PRIVATE)
    }

}
