/*
 * Builds an emoji-capable text view that is white and vertically centred but starts fully
 * transparent, so it stays invisible until its alpha is raised.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import androidx.emoji2.widget.EmojiTextView

class EmojiTextViewFactory(private val context: Context) : () -> EmojiTextView {
    override fun invoke(): EmojiTextView {
        return EmojiTextView(context).apply {
            alpha = 0F
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER_VERTICAL
        }
    }
}
