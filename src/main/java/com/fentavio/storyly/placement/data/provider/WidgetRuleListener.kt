/*
 * When a widget rule fires, finds the matching placement rule, hands its target to the target
 * widget's rule manager and publishes a new placement state built around the target widget.
 */
package com.fentavio.storyly.placement.data.provider

import com.fentavio.storyly.coreinternal.data.model.rule.RuleSource
import com.fentavio.storyly.coreinternal.ui.STRWidgetRuleListener
import com.fentavio.storyly.placement.ui.STRPlacementState

internal class WidgetRuleListener(private val provider: STRPlacementDataProvider) : STRWidgetRuleListener {
    override fun onRuleTrigger(rule: RuleSource) {
        provider.placementRuleManager.run {
            // No placement data, or no rule with this source, means no change; only the first
            // matching rule is used.
            placementData?.let { widgetConfig ->
                widgetConfig.rules.find { recipeRule ->
                    recipeRule.source == rule
                }?.let { recipeRule ->
                    ruleManagerLookup?.invoke(recipeRule.target.widgetId)
                        ?.addTargetRule(recipeRule.target)
                    // Example: widgets 1, 2 and target 2 give state 1, 2, 2 for a presenter-only
                    // target and just 2 otherwise; an unknown target id gives 1, 2 or an empty
                    // list.
                    val hasOnlyPresenter = recipeRule.target.info?.hasOnlyPresenter() == true
                    // Placement data is read again after the target rule has been applied
                    placementState = placementData?.let { currentData ->
                        STRPlacementState(
                            widgets = if (hasOnlyPresenter) {
                                (currentData.widgets + currentData.widgets.find { widget ->
                                    widget.id == recipeRule.target.widgetId
                                }).filterNotNull()
                            } else {
                                listOfNotNull(currentData.widgets.find { widget -> widget.id == recipeRule.target.widgetId })
                            }
                        )
                    }
                }
            }
        }
    }
}
