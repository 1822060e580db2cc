/*
 * Opens the private SharedPreferences file for poll results; every call returns the store with the
 * same file name.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.content.SharedPreferences

internal class PollResultsPreferencesFactory(private val context: Context) : () -> SharedPreferences {
    override fun invoke(): SharedPreferences {
        return context.getSharedPreferences("str-bar-poll-results", Context.MODE_PRIVATE)
    }
}
