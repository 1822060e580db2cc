/*
 * Watches an editable text field and removes any input that pushes it past the layer's maxLines.
 * It shows the layer's send button while any text remains and hides it when the field is empty.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.text.Editable
import android.text.TextWatcher
import com.fentavio.storyly.storybar.util.ui.BackAwareEditText

internal class MaxLinesTextWatcher(
    private val textView: BackAwareEditText,
    private val layer: LayerHolder
) : TextWatcher
{
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Undo the last input once the text grows beyond the allowed number of lines
        if (textView.lineCount > layer.maxLines && s != null) {
            // With the caret at 10, this deletes the range from 9 to 10, which removes the
            // character just typed.
            s.delete(textView.selectionEnd - 1, textView.selectionStart)
        }
        // This reads the view's text after any deletion above, so a field emptied there hides the
        // button.
        if ((textView.text?.length ?: 0) > 0) {
            layer.showSendButton()
        } else {
            layer.hideSendButton()
        }
    }
}
