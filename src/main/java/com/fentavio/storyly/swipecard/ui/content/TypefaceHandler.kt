/*
 * Applies one typeface to both the title and the description views of the content view.
 */
package com.fentavio.storyly.swipecard.ui.content

import android.graphics.Typeface
import android.os.Handler
import android.os.Looper

internal class TypefaceHandler(
    private val contentView: SwipeCardContentView
) : (Typeface) -> Unit {
    override fun invoke(typeface: Typeface) {
        // The change is always posted to the main looper, so the views are touched on the main
        // thread whatever thread calls it.
        Handler(Looper.getMainLooper()).post {
            applyTypeface(contentView, typeface)
        }
    }

    private companion object {
        fun applyTypeface(contentView: SwipeCardContentView, typeface: Typeface) {
            contentView.titleTextView.typeface = typeface
            contentView.descriptionTextView.typeface = typeface
        }
    }
}
