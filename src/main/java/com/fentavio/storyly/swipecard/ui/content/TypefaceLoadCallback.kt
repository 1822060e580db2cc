/*
 * Receives a loaded typeface and applies it to the owning TitleContainerView's title, posting the
 * assignment to the main looper so the view changes only on the UI thread, whichever thread
 * delivers the font.
 */
package com.fentavio.storyly.swipecard.ui.content

import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import com.fentavio.storyly.swipecard.ui.content.TitleContainerView.Companion.titleViewOf

internal class TypefaceLoadCallback(private val owner: TitleContainerView) :
    (Typeface) -> Unit {

    override fun invoke(typeface: Typeface) {
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post { setTypefaceOnMain(owner, typeface) }
    }

    companion object {
        private fun setTypefaceOnMain(
            titleContainer: TitleContainerView,
            typeface: Typeface
        ) {
            titleContainer.titleViewOf().typeface = typeface
        }
    }
}
