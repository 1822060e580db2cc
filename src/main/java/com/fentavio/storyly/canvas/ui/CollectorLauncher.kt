/*
 * Starts two coroutines in the given scope. One posts each widget state to the widget, and the
 * other passes load failures to an empty-state collector.
 */
package com.fentavio.storyly.canvas.ui

import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class CollectorLauncher(
    private val widget: CanvasWidget,
    private val widgetRef: WeakReference<CanvasWidget>
) {

    fun start(scope: CoroutineScope) {
        scope.launch {
            widget.dataProvider.getWidgetStateFlow.collectLatest {
                // With collectLatest, the newest state wins. A state is dropped once the widget is
                // gone.
                val currentWidget = widgetRef.get() ?: return@collectLatest
                currentWidget.postData(it)
            }
        }

        scope.launch {
            widget.dataProvider.loadFailedFlow.collect(WidgetEmptyCollector(widgetRef))
        }
    }
}
