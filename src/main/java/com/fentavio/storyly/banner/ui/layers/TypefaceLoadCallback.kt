/*
 * Takes the typeface that a font load delivers and applies it to the button on the main thread.
 */
package com.fentavio.storyly.banner.ui.layers

import android.graphics.Typeface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Receives the loaded font and hops to the main thread because it needs to
 * mutate the layer view.
 */
internal class TypefaceLoadCallback(
    private val owner: ButtonLayer,
    private val onApplied: () -> Unit
) : (Typeface) -> Unit {
    override operator fun invoke(typeface: Typeface) {
        // Each call launches in a new scope on the main dispatcher, so a font delivered from a
        // background thread is applied where view changes are allowed.
        CoroutineScope(Dispatchers.Main).launch {
            TypefaceApplier(
                owner = owner,
                typeface = typeface,
                onApplied = onApplied
            ).apply()
        }
    }
}
