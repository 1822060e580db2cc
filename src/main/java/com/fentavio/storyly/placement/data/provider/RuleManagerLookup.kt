/*
 * Maps a widget id to the rule manager of its registered widget data provider, or null when no
 * provider holds that id.
 */
package com.fentavio.storyly.placement.data.provider

import com.fentavio.storyly.coreinternal.ui.STRWidgetRuleManager

internal class RuleManagerLookup(private val provider: STRPlacementDataProvider) :
    (Int) -> STRWidgetRuleManager? {
    override fun invoke(widgetId: Int): STRWidgetRuleManager? {
        return provider.widgetDataProviders[widgetId]?.ruleManager
    }
}
