/*
 * Marks the widget visible, then reports readiness to the widget's listener with the scale stored
 * at construction, but only when notifyListener was true.
 */
package com.fentavio.storyly.coreinternal.ui

import kotlinx.coroutines.CoroutineScope

internal class ShowWidgetCoroutine(
    private val widget: STRWidget,
    private val notifyListener: Boolean,
    private val scale: Float
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        widget.widgetVisibility = true
        if (notifyListener) {
            widget.listener?.onWidgetReady(widget, scale)
        }
    }
}
