/*
 * Builds the data processing manager and wires its three callbacks back into the provider. Updates
 * go to the config flow, group responses turn into widget data requests, and load failures reach
 * both the listener and the failure flow.
 */
package com.fentavio.storyly.videofeed.data.provider

import android.os.Handler
import android.os.Looper
import com.fentavio.storyly.videofeed.data.managers.processing.DataProcessingManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private class CreateProcessorLambda(private val provider: VideoFeedDataProvider) :
    () -> DataProcessingManager {

    override fun invoke(): DataProcessingManager {
        val processingManager = DataProcessingManager(
            provider.context,
            provider.barConfig,
            provider.tracker
        )
        with(processingManager) {
            onUpdateData = { verticalFeedData, widgetSizeData, requestType ->
                provider.widgetDataFlow.value = UpdateData(verticalFeedData, widgetSizeData, requestType)
            }
            onGroupResponse = { groupItems, requestType, source, timestamp ->
                provider.requestWidgetData(groupItems, requestType, source, timestamp)
            }
            onLoadFailed = { errorMessage ->
                Handler(Looper.getMainLooper()).post {
                    provider.listener?.onLoadFail(errorMessage)
                }

                CoroutineScope(Dispatchers.IO).launch {
                    provider.loadFailedFlow.emit(Unit)
                }
            }
        }

        return processingManager
    }
}
