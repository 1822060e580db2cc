/*
 * Runs when a font finishes loading. On the manager's one-at-a-time scope, it puts the typeface on
 * the canvas button font style and counts the load.
 */
package com.fentavio.storyly.canvas.data.managers.processing

import android.graphics.Typeface
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.launch

internal class FontApplyHandler(
    private val manager: ProcessingManager,
    loadCounter: AtomicInteger,
    expectedCount: Int,
    onComplete: ProcessingFinisher
) : (Typeface) -> Unit {
    private val loadCounter = loadCounter
    private val expectedCount = expectedCount
    private val onComplete = onComplete

    override fun invoke(loadedFont: Typeface) {
        manager.scope.value.launch {
            // If canvas data, style or buttonFont is null, the font is dropped but the load is
            // still counted.
            manager.canvasDataProperty.value?.style?.buttonFont?.let { fontStyle ->
                fontStyle.typeface = loadedFont
            }
            // Only the load that brings the shared count exactly to expectedCount finishes. With 2
            // expected, the second load calls onComplete, once.
            if (loadCounter.incrementAndGet() == expectedCount) {
                onComplete.invoke()
            }
        }
    }
}
