/*
 * Re-filters the widget's target rules from a suspend context, reaching the widget through a weak
 * reference.
 */
package com.fentavio.storyly.storybar.ui

import java.lang.ref.WeakReference

internal class WidgetRefreshCoroutine(
    private val widgetRef: WeakReference<StoryBarWidget>
) {
    suspend fun refresh() {
        // Returns without doing anything once the widget has been garbage collected.
        val widget = widgetRef.get() ?: return
        widget.barRuleManager?.filterTargetRules(widget)
    }
}
