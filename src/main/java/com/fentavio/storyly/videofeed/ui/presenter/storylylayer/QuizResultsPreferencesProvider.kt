/*
 * Returns the app-private SharedPreferences file "str-bar-quiz-results", fetching it from the
 * Context on every call.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.content.SharedPreferences

internal class QuizResultsPreferencesProvider(
    private val context: Context
) : () -> SharedPreferences {
    override fun invoke(): SharedPreferences {
        return context.getSharedPreferences("str-bar-quiz-results", Context.MODE_PRIVATE)
    }
}
