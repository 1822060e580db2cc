/*
 * Starts two coroutines in the given scope that forward the data provider's flows to the widget.
 * Data updates go to postData and load failures go to CanvasWidgetCollector, with both reaching
 * the widget through the weak reference.
 */
package com.fentavio.storyly.canvas.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

internal class WidgetDataCollector(
    private val widget: CanvasWidget,
    private val widgetRef: WeakReference<CanvasWidget>
) {
    fun collect(scope: CoroutineScope) {
        scope.launch {
            widget.dataProvider.updateDataFlow.collectLatest {
                // A cleared reference skips this value without ending collection. collectLatest
                // cancels an unfinished postData when a newer value arrives.
                val canvasWidget = widgetRef.get() ?: return@collectLatest
                canvasWidget.postData(it)
            }
        }
        scope.launch {
            widget.dataProvider.loadFailedFlow.collect(
                CanvasWidgetCollector(widgetRef)
            )
        }
    }
}
