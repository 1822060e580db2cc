/*
 * Keeps an edit field within presenter.maxLines and shows or hides the presenter's clear icon
 * depending on whether any text remains.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.text.Editable
import android.text.TextWatcher
import com.fentavio.storyly.videofeed.util.ui.StoryEditText

internal class LineLimitWatcher(private val textView: StoryEditText, private val presenter: BackgroundLayerView) :
    TextWatcher {

    override fun afterTextChanged(editable: Editable?) {
        // When the text wraps past maxLines, removes the character just before the cursor. With
        // the cursor at 11 it deletes range 10 to 11, undoing the last keystroke. Editing here
        // runs the watcher again.
        if (textView.lineCount > presenter.maxLines && editable != null) {
            editable.delete(textView.selectionEnd - 1, textView.selectionStart)
        }
        if ((textView.text?.length ?: 0) > 0) {
            presenter.showClearIcon()
        } else {
            presenter.hideClearIcon()
        }
    }

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
    }

}
