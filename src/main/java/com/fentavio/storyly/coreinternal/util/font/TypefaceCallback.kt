/*
 * Adapts a typeface-receiving callback: each typeface it receives, from any thread, goes to a
 * TypefaceApplier on the main dispatcher, which sets it and then runs the callback.
 */
package com.fentavio.storyly.coreinternal.util.font

import android.graphics.Typeface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class TypefaceCallback(
    private val view: STRTextView,
    private val callback: () -> Unit
) : (Typeface) -> Unit {

    override fun invoke(typeface: Typeface) {
        // The typeface is applied on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            TypefaceApplier(view, typeface, callback).applyTypeface()
        }
    }
}
