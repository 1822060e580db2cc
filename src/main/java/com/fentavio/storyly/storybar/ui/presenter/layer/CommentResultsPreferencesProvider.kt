/*
 * Opens the app-private SharedPreferences file named str-bar-comment-results, fetching it again
 * from the context on every call.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.content.SharedPreferences

internal class CommentResultsPreferencesProvider(
    private val context: Context
) : () -> SharedPreferences {
    override fun invoke() = context.getSharedPreferences("str-bar-comment-results", Context.MODE_PRIVATE)
}
