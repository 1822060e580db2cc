/*
 * Handles widget provider events: a local write launches a placement refresh job, and removing a
 * provider drops its widget from the placement state.
 */
package com.fentavio.storyly.placement.data.provider

import com.fentavio.storyly.coreinternal.data.STRWidgetProviderListener
import com.fentavio.storyly.coreinternal.data.WidgetDataProvider
import com.fentavio.storyly.placement.data.manager.PlacementRefreshJob
import com.fentavio.storyly.placement.ui.STRPlacementState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class WidgetProviderListener(
    private val provider: STRPlacementDataProvider
) : STRWidgetProviderListener {
    override fun onWriteLocal() {
        provider.dataManager.run {
            CoroutineScope(dispatcher).launch { PlacementRefreshJob(manager = this@run).run() }
        }
    }

    override fun onWidgetRemove(dataProvider: WidgetDataProvider) {
        // Looks up the removed provider's widget id in reverse; with no match nothing changes, and
        // with several matches only the first is used.
        provider.widgetDataProviders.filterValues { value -> value == dataProvider }
            .keys.firstOrNull()?.let { widgetId ->
                provider.placementRuleManager.run {
                    // Widgets 1, 2, 3 with id 2 removed give state 1, 3; null placement data gives
                    // a null state.
                    placementState = placementData?.widgets
                        ?.filter { widget -> widget.id != widgetId }
                        ?.let { widgets -> STRPlacementState(widgets = widgets) }
                }
            }
    }
}
