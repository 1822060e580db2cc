/*
 * Builds the widget processing manager for a provider and wires its three callbacks back into that
 * provider. Widget updates become UpdateData values on the item flow. Group items are handed to
 * publishItems, and errors reach both the listener and the load-failed flow.
 */
package com.fentavio.storyly.banner.data.provider

import android.os.Handler
import android.os.Looper
import com.fentavio.storyly.banner.data.managers.processing.WidgetProcessingManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ProcessingFactory(private val provider: BannerDataProvider) : () -> WidgetProcessingManager {
    override fun invoke(): WidgetProcessingManager =
        WidgetProcessingManager(
            context = provider.context,
            config = provider.bannerConfig,
            tracker = provider.tracker

        ).apply {
            widgetListener = { storylyWidgetInfo, widgetSizeData, requestType ->
                provider.itemsFlow.value = UpdateData(
                    bannerData = storylyWidgetInfo,
                    widgetSizeData = widgetSizeData,
                    requestType = requestType
                )
            }
            dataListener = { groupItems, requestType, source, _ ->
                provider.publishItems(groupItems, requestType, source)
            }
            // Errors take two paths. The listener's onLoadFail is posted to the main looper, and a
            // Unit is emitted on the load-failed flow from a new IO-dispatched coroutine.
            errorListener = { message ->
                Handler(Looper.getMainLooper()).post {
                    provider.listener?.onLoadFail(message)
                }
                CoroutineScope(Dispatchers.IO).launch {
                    provider.loadFailedFlow.emit(Unit)
                }
            }
        }
}
