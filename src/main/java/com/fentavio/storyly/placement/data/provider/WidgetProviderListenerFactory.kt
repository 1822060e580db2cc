/*
 * Creates a fresh provider listener on each call, all sharing the same placement provider.
 */
package com.fentavio.storyly.placement.data.provider

internal class WidgetProviderListenerFactory(private val provider: STRPlacementDataProvider) : () -> WidgetProviderListener {
    override fun invoke(): WidgetProviderListener {
        return WidgetProviderListener(provider)
    }
}
