package com.fentavio.storyly.placement.data.provider

import com.fentavio.storyly.placement.ui.PlacementState

internal class UiFlowUpdater(private val provider: STRPlacementDataProvider) : (PlacementState) -> Unit {
    override fun invoke(placementState: PlacementState) {
        // Each new placement state replaces the flow's current value; older states are not kept.
        provider.uiFlow.value = placementState
    }
}
