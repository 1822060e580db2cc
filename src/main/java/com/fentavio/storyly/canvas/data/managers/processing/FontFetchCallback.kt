/*
 * Handles the end of one font fetch by setting the canvas title font's typeface. It then
 * increments a shared counter so that the completion runs once the count reaches the total number
 * of fetches.
 */
package com.fentavio.storyly.canvas.data.managers.processing

import android.graphics.Typeface

import java.util.concurrent.atomic.AtomicInteger

internal class FontFetchCallback(
    private val manager: ProcessingManager,
    private val typeface: Typeface,
    private val counter: AtomicInteger,
    private val total: Int,
    private val completion: ProcessingFinisher
) {
    operator fun invoke() {
        manager.canvasDataProperty.value?.style?.titleFont?.typeface = typeface
        val currentCounter = counter.incrementAndGet()
        if (currentCounter == total) {
            completion()
        }
    }
}
