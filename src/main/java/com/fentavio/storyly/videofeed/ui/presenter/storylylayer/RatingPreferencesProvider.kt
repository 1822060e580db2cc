/*
 * Opens the private shared preferences file that holds rating results; calls with the same name
 * return the same instance.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.content.SharedPreferences

class RatingPreferencesProvider(private val context: Context) :
    () -> SharedPreferences {
    override fun invoke(): SharedPreferences {
        return context.getSharedPreferences("str-bar-rating-results", Context.MODE_PRIVATE)
    }
}
