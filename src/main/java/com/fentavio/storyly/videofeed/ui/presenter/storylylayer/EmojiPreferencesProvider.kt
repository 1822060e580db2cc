/*
 * Opens the private shared preferences file for emoji selections; calls with the same name return
 * the same instance.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.content.SharedPreferences

class EmojiPreferencesProvider(private val context: Context) :
    () -> SharedPreferences {
    override fun invoke(): SharedPreferences {
        return context.getSharedPreferences("str-bar-emoji-selections", Context.MODE_PRIVATE)
    }
}
