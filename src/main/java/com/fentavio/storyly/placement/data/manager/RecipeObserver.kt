/*
 * Derives the placement UI state from the manager's placement data each time that data is
 * assigned.
 */
package com.fentavio.storyly.placement.data.manager

import com.fentavio.storyly.coreinternal.data.model.STRWidgetData
import com.fentavio.storyly.placement.data.model.PlacementData
import com.fentavio.storyly.placement.ui.STRPlacementState
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class RecipeObserver(private val manager: PlacementRuleManager) :
    ObservableProperty<PlacementData?>(null) {
    /**
     * Runs after each assignment, and getValue returns the value just stored, so assigning null
     * data also sets placementState to null.
     */
    override fun afterChange(
        property: KProperty<*>,
        oldValue: PlacementData?,
        newValue: PlacementData?
    ) {
        // Rebuild the UI state from the widgets that match the recipe's initial widget id
        manager.placementState = getValue(manager, property)?.let { data ->
            val widgets = data.widgets.filter { widget: STRWidgetData -> widget.id == data.initialWidgetId }
            // If no widget matches, the state holds an empty list rather than null; for example,
            // ids [a, b, a] with initial id a keep both a widgets, in order.
            STRPlacementState(widgets)
        }
    }
}
