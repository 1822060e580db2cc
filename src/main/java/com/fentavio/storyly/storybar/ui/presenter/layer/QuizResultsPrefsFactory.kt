/*
 * Opens the private SharedPreferences file named str-bar-image-quiz-results; Android returns the
 * same instance on repeated calls with that name.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.content.SharedPreferences

internal class QuizResultsPrefsFactory(private val context: Context): Function0<SharedPreferences> {

    override fun invoke(): SharedPreferences = context.getSharedPreferences("str-bar-image-quiz-results", Context.MODE_PRIVATE)

}
