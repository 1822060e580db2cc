/*
 * Sets a fetched typeface on the current widget data's style inside the manager's coroutine scope,
 * then runs the processor callback even when no widget data exists.
 */
package com.fentavio.storyly.videofeed.data.managers.processing

import android.graphics.Typeface
import kotlinx.coroutines.launch

internal class FontFetchCallback(
    private val manager: DataProcessingManager,
    private val callback: () -> Unit,
) : (Typeface) -> Unit {

    override fun invoke(
        font: Typeface,
    ) {
        manager.coroutineScope.launch {
            val storylyWidgetData = manager.rawWidgetData.value
            storylyWidgetData?.style?.typeface = font
            callback()
        }
    }
}
