/*
 * Edit field that shows the soft keyboard when it gains focus, hides it when focus is lost, and
 * lets its owner handle the back key through onBackPressed. The focus listener records the new
 * state and posts the keyboard update to run after the focus change has been processed.
 */
package com.fentavio.storyly.storybar.util.ui

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import com.fentavio.storyly.coreinternal.util.getActivity

internal class BackAwareEditText constructor(context: Context) : AppCompatEditText(context) {

    var onBackPressed: (() -> Boolean)? = null
    var hasFocused: Boolean = false
        private set
    /**
     * Records what the last toggle asked for, so toggleSoftInput is called only on a real change
     * and repeated focus events do not flip the keyboard back.
     */
    private var keyboardShown = false

    private fun getInputMethodManager(): InputMethodManager? = context
        ?.getActivity()
        ?.getSystemService(Context.INPUT_METHOD_SERVICE)
        .let { service ->
            service as? InputMethodManager
        }

    private fun updateKeyboardVisibility() {
        if (hasFocused) {
            if (!keyboardShown) {
                keyboardShown = true
                getInputMethodManager()?.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
            }
        } else {
            if (keyboardShown) {
                keyboardShown = false
                getInputMethodManager()?.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY)
            }
        }
    }

    private fun onFocusChanged(v: View, hasFocus: Boolean) {
        hasFocused = hasFocus

        post {
            updateKeyboardVisibility()
        }
    }

    init {
        onFocusChangeListener = OnFocusChangeListener(::onFocusChanged)
    }

    /**
     * A back release returns the callback's result, or false when there is no callback; a back
     * press and every other key go to dispatchKeyEvent, whose result is returned.
     */
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                when (event.action) {
                    KeyEvent.ACTION_UP -> {
                        onBackPressed?.invoke() ?: false
                    }
                    else -> dispatchKeyEvent(event)
                }
            }
            else -> dispatchKeyEvent(event)
        }
    }
}
