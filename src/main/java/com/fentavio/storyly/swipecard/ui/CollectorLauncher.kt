/*
 * Starts two coroutines in the given scope that feed the widget from its data provider. One passes
 * each processing result to loadData, and the other hands load-failure emissions to
 * WidgetDataEmptyCollector.
 */
package com.fentavio.storyly.swipecard.ui

import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class CollectorLauncher(
    private val scope: CoroutineScope,
    private val widget: SwipeCardWidget,
    private val widgetRef: WeakReference<SwipeCardWidget>
) {
    fun launchCollectors() {
        scope.launch {
            // collectLatest restarts its block on each new value; because resultFlow starts at
            // null, loadData receives null first unless a result was already set.
            widget.dataProvider.resultFlow.collectLatest { data ->
                val widget = widgetRef.get() ?: return@collectLatest
                widget.loadData(data)
            }
        }
        scope.launch {
            widget.dataProvider.loadFailedFlow.collect(WidgetDataEmptyCollector(widgetRef))
        }
    }
}
