package com.fentavio.storyly.coreinternal.util.font

import android.content.Context
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view (AppCompat, so emoji-aware through EmojiCompat) that can load its typeface from an
 * [STRFont].
 */
@Keep
internal class STRTextView(context: Context) : AppCompatTextView(context) {
    private val fontManager: FontManager by lazy(FontManagerFactory(context))

    /**
     * Fetches [font] and sets it as this view's typeface on the main thread, then runs [notifier].
     * The notifier runs also when the font cannot be downloaded (the view then gets the system
     * fallback typeface).
     */
    fun setFont(font: STRFont, notifier: () -> Unit) {
        fontManager.fetchFont(font, TypefaceCallback(this, notifier))
    }
}
