/*
 * Stores its widget data in the manager's widgetDataProperty when invoked, replacing any earlier
 * value, without touching the queue.
 */
package com.fentavio.storyly.canvas.data.managers.processing

import com.fentavio.storyly.coreinternal.data.managers.network.InternalWidgetData

internal class WidgetDataUpdateTask(
    private val manager: ProcessingManager,
    private val widgetData: InternalWidgetData
) {
    suspend operator fun invoke() {
        manager.widgetDataProperty.value = widgetData
    }
}
