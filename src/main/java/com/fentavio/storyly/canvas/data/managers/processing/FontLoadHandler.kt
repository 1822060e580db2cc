/*
 * Runs when a typeface loads and hands the work to a FontFetchCallback. That callback is launched
 * on the manager's scope with the shared counter, expected count and finisher.
 */
package com.fentavio.storyly.canvas.data.managers.processing

import android.graphics.Typeface
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.launch

internal class FontLoadHandler(
    private val manager: ProcessingManager,
    loadCounter: AtomicInteger,
    expectedCount: Int,
    onComplete: ProcessingFinisher
) : (Typeface) -> Unit {
    private val loadCounter = loadCounter
    private val expectedCount = expectedCount
    private val onComplete = onComplete

    override fun invoke(loadedFont: Typeface) {
        val scope = manager.scope.value
        val counter = loadCounter
        val expected = expectedCount
        val callback = onComplete
        // The launch returns at once, so the caller doesn't wait for the font to be applied or
        // counted.
        scope.launch { FontFetchCallback(manager, loadedFont, counter, expected, callback)() }
    }
}
