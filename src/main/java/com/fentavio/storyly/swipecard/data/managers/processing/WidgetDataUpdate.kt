/*
 * Stores a fresh widget data result on the processor's shared widgetData property when invoked.
 */
package com.fentavio.storyly.swipecard.data.managers.processing

import com.fentavio.storyly.coreinternal.data.managers.network.InternalWidgetData

internal class WidgetDataUpdate(
    private val processor: SwipeCardProcessor,
    private val data: InternalWidgetData,
) {
    fun invoke() {
        processor.widgetData.value = data
    }
}
