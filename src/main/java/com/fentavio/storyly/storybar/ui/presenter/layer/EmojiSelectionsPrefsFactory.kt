/*
 * Opens the private shared preferences file named in the call; Android returns one instance per
 * name, so repeated calls see the same data.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.content.SharedPreferences

internal class EmojiSelectionsPrefsFactory(
    private val context: Context
) : () -> SharedPreferences {
    override fun invoke(): SharedPreferences = context
        .getSharedPreferences("str-bar-emoji-selections", Context.MODE_PRIVATE)
}
