/*
 * Forwards each new placement UI state, null included, to the owner's uiFlowUpdater after every
 * assignment, and sends nothing when no updater is set.
 */
package com.fentavio.storyly.placement.data.manager

import com.fentavio.storyly.placement.ui.STRPlacementState
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class UiStateProperty(private val owner: PlacementRuleManager) : ObservableProperty<STRPlacementState?>(null) {
    override fun afterChange(property: KProperty<*>, oldValue: STRPlacementState?, newValue: STRPlacementState?) {
        owner.uiFlowUpdater?.invoke(newValue)
    }
}
