/*
 * Builds an editable multi-line StoryEditText whose line limit comes from UGCConfig. Text is
 * anchored top-start, the view has a fresh id, and touch focus is enabled so the keyboard can open
 * on tap.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.fentavio.storyly.videofeed.util.setSimpleBreakStrategy
import com.fentavio.storyly.videofeed.util.ui.StoryEditText

internal fun EditTextFactory(context: Context, config: UGCConfig): EditText =
    StoryEditText(context).apply {
        id = View.generateViewId()
        minLines = 2
        maxLines = config.maxLines
        gravity = Gravity.START or Gravity.TOP
        textAlignment = View.TEXT_ALIGNMENT_GRAVITY
        includeFontPadding = false

        // Text wraps onto new lines instead of scrolling sideways.
        setHorizontallyScrolling(false)

        (this as TextView).setSimpleBreakStrategy()

        // Editable setup
        isCursorVisible = true
        isFocusable = true
        isFocusableInTouchMode = true
        // The multi-line flag lets Enter insert newlines, and IME_FLAG_NO_ENTER_ACTION keeps the
        // keyboard from replacing Enter with an action button.
        imeOptions = EditorInfo.IME_FLAG_NO_ENTER_ACTION
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
    }
