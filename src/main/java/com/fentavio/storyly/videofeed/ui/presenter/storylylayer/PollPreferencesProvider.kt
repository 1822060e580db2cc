/*
 * Opens the private shared preferences file that holds poll results; calls with the same name
 * return the same instance.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.content.SharedPreferences

class PollPreferencesProvider(private val context: Context) :
    () -> SharedPreferences {
    override fun invoke(): SharedPreferences {
        return context.getSharedPreferences("str-bar-poll-results", Context.MODE_PRIVATE)
    }
}
