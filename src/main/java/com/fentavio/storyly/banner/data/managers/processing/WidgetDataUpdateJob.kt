/*
 * Stores new widget data on the processor; parsing happens later, when a WidgetData queue item
 * runs.
 */
package com.fentavio.storyly.banner.data.managers.processing

import com.fentavio.storyly.coreinternal.data.managers.network.InternalWidgetData

internal class WidgetDataUpdateJob(
    private val processor: WidgetProcessingManager,
    private val data: InternalWidgetData
) {
    fun run() {
        processor.widgetDataProperty.value = data
    }
}
