/*
 * Observes assignments to the provider's canvasConfig and logs the placement's token, labels, user
 * data keys and custom parameter. When the token is not blank, it hands the placement to the
 * tracker and publishes the config on configFlow.
 */
package com.fentavio.storyly.canvas.data.provider

import com.fentavio.storyly.canvas.config.CanvasWidgetConfig
import com.fentavio.storyly.core.listener.log.STRLog
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class ConfigObserver(
    initialValue: CanvasWidgetConfig,
    private val owner: CanvasDataProvider
) : ObservableProperty<CanvasWidgetConfig>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: CanvasWidgetConfig, newValue: CanvasWidgetConfig) {
        STRLog.debug(
            "CanvasInit: ${owner.canvasConfig.placement.token}, labels: ${owner.canvasConfig.placement.labels}, " +
                    "user data: ${owner.canvasConfig.placement.userData.keys}, " +
                    "custom parameter: ${owner.canvasConfig.placement.customParameter}"
        )
        // owner.canvasConfig already equals newValue here. A blank token leaves both the tracker
        // config and configFlow unchanged.
        if (owner.canvasConfig.placement.token.isBlank().not()) {
            owner.tracker.config = owner.canvasConfig.placement
            owner.configFlow.value = owner.canvasConfig
        }
    }
}
