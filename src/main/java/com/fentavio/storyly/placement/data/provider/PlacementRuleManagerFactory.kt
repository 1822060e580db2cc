/*
 * Builds a new rule manager on each call and wires in a UI state updater and a widget rule manager
 * lookup, both bound to the shared provider.
 */
package com.fentavio.storyly.placement.data.provider

import com.fentavio.storyly.placement.data.manager.PlacementRuleManager

internal class PlacementRuleManagerFactory(private val provider: STRPlacementDataProvider) : () -> PlacementRuleManager {
    override fun invoke(): PlacementRuleManager {
        return PlacementRuleManager().apply {
            uiFlowUpdater = UiFlowUpdater(provider)
            ruleManagerLookup = RuleManagerLookup(provider)
        }
    }
}
