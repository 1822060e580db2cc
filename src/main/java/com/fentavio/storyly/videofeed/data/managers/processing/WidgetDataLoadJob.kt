/*
 * Running the job stores the given widget data in the manager's widget data holder and does
 * nothing else.
 */
package com.fentavio.storyly.videofeed.data.managers.processing

internal class WidgetDataLoadJob(
    private val manager: DataProcessingManager,
    private val data: com.fentavio.storyly.coreinternal.data.managers.network.InternalWidgetData,
) {

    suspend fun run() {
        manager.widgetData.value = data
    }
}
