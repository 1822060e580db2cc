/*
 * Takes a loaded typeface and, on the main thread, sets it on the parent's text view and then runs
 * the decoration step, so the typeface may be delivered from any thread.
 */
package com.fentavio.storyly.banner.ui.layers

import android.graphics.Typeface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class TypefaceLoadedCallback(
    private val parent: BannerTextLayerView,
    private val onLoaded: TextDecorationApplier,
) : (Typeface) -> Unit {
    override fun invoke(typeface: Typeface) {
        CoroutineScope(Dispatchers.Main).launch {
            parent.textView.typeface = typeface
            onLoaded()
        }
    }
}
