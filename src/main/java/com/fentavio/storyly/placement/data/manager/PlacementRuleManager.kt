/*
 * Holds the placement data and its derived UI state behind property delegates; assigning
 * placementData runs RecipeObserver, which writes placementState back through this manager.
 */
package com.fentavio.storyly.placement.data.manager

import com.fentavio.storyly.placement.data.model.PlacementData
import com.fentavio.storyly.placement.data.provider.RuleManagerLookup
import com.fentavio.storyly.placement.data.provider.UiFlowUpdater
import com.fentavio.storyly.placement.ui.STRPlacementState

internal class PlacementRuleManager {
    internal var ruleManagerLookup: RuleManagerLookup? = null
    internal var uiFlowUpdater: UiFlowUpdater? = null

    private val stateDelegate = UiStateProperty(this)
    private val recipeDelegate = RecipeObserver(this)

    internal var placementState: STRPlacementState? by stateDelegate

    /**
     * Every assignment, including null, recomputes placementState.
     */
    internal var placementData: PlacementData? by recipeDelegate
}
