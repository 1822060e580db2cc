/*
 * The comment layer's input field: an edit text that gives up focus when the keyboard is closed
 * with the back key, so the layer can end the user's interaction.
 */
package com.fentavio.storyly.videofeed.util.ui

import android.content.Context
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

internal class StoryEditText(context: Context) : AppCompatEditText(context) {

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) clearFocus()
        return super.onKeyPreIme(keyCode, event)
    }
}
