/*
 * Pushes a placement state, null included, into the provider's UI flow by assigning its value.
 */
package com.fentavio.storyly.placement.data.provider

import com.fentavio.storyly.placement.ui.STRPlacementState

internal class UiFlowUpdater(private val provider: STRPlacementDataProvider) : (STRPlacementState?) -> Unit {
    override fun invoke(placementState: STRPlacementState?) {
        provider.uiFlow.value = placementState
    }
}
