/*
 * Property delegate that runs after every assignment of the swipe card config, even of an equal
 * value. It logs the placement's token, labels, user data keys and custom parameter. When the
 * token is not blank, it gives the placement to the tracker and puts the config into the
 * processing flow.
 */
package com.fentavio.storyly.swipecard.data.provider

import com.fentavio.storyly.core.listener.log.STRLog
import com.fentavio.storyly.swipecard.config.SwipeCardWidgetConfig

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class SwipeCardConfigObserver(
    initialValue: SwipeCardWidgetConfig,
    private val provider: SwipeCardDataProvider
) : ObservableProperty<SwipeCardWidgetConfig>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: SwipeCardWidgetConfig, newValue: SwipeCardWidgetConfig) {
        STRLog.debug(
            "SwipeCardInit: ${provider.swipeCardConfig.placement.token}, " +
                    "labels: ${provider.swipeCardConfig.placement.labels}, " +
                    "user data: ${provider.swipeCardConfig.placement.userData.keys}, " +
                    "custom parameter: ${provider.swipeCardConfig.placement.customParameter}"
        )
        // A blank token skips both tracker setup and processing for this change, but the log above
        // has already run.
        if (provider.swipeCardConfig.placement.token.isNotBlank()) {
            provider.tracker.config = provider.swipeCardConfig.placement
            provider.processingFlow.value = provider.swipeCardConfig
        }
    }
}
