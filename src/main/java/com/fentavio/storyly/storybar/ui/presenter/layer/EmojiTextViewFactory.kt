/*
 * Builds an EmojiTextView with white, vertically centred text that starts fully transparent, so it
 * stays invisible until its alpha is raised.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import androidx.emoji2.widget.EmojiTextView

internal class EmojiTextViewFactory(private val context: Context) : () -> EmojiTextView {
    override fun invoke(): EmojiTextView {
        return EmojiTextView(context).apply {
            alpha = 0F
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER_VERTICAL
        }
    }
}
