/*
 * Hides the widget by setting its visibility flag to false when invoked from a coroutine.
 */
package com.fentavio.storyly.coreinternal.ui

import kotlinx.coroutines.CoroutineScope

internal class HideWidgetCoroutine(private val widget: STRWidget) {
    suspend operator fun invoke(scope: CoroutineScope) {
        widget.widgetVisibility = false
    }
}
