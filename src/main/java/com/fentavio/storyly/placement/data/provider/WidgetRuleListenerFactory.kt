/*
 * Creates a fresh rule listener on each call, bound to the shared provider.
 */
package com.fentavio.storyly.placement.data.provider

internal class WidgetRuleListenerFactory(private val provider: STRPlacementDataProvider) : () -> WidgetRuleListener {
    override fun invoke(): WidgetRuleListener {
        return WidgetRuleListener(provider)
    }
}
