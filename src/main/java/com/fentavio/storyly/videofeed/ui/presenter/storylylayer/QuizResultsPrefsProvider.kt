package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.content.SharedPreferences

/**
 * Opens the app-private SharedPreferences file under a fixed name, so every caller reads and
 * writes the same stored quiz results.
 */
internal fun QuizResultsPrefsProvider(context: Context): SharedPreferences =
    context.getSharedPreferences("str-bar-image-quiz-results", Context.MODE_PRIVATE)
