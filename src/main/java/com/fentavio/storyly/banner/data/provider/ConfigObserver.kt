/*
 * Reacts to every banner config assignment by logging the placement settings. When the token is
 * not blank, it passes the placement to the tracker and has the processing manager update its
 * config inside the manager's own scope. It then republishes the config on the product ids flow.
 */
package com.fentavio.storyly.banner.data.provider

import com.fentavio.storyly.banner.config.BannerWidgetConfig
import com.fentavio.storyly.banner.data.managers.processing.ConfigUpdateLambda

import com.fentavio.storyly.core.listener.log.STRLog
import kotlinx.coroutines.launch
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class ConfigObserver(
    initialValue: BannerWidgetConfig,
    private val provider: BannerDataProvider
) : ObservableProperty<BannerWidgetConfig>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: BannerWidgetConfig, newValue: BannerWidgetConfig) {
        STRLog.debug("BannerInit: ${provider.bannerConfig.placement.token}, labels: ${provider.bannerConfig.placement.labels}, user data: ${provider.bannerConfig.placement.userData.keys}, custom parameter: ${provider.bannerConfig.placement.customParameter}")

        if (!provider.bannerConfig.placement.token.isBlank()) {
            provider.tracker.config = provider.bannerConfig.placement
            // The config is captured before launch, so the coroutine applies the value seen at
            // this change rather than one read later when it runs.
            val currentConfig = provider.bannerConfig
            provider.processingManager.value.apply {
                scopeLazy.value.launch {
                    ConfigUpdateLambda(this@apply, currentConfig).update()
                }
            }
            provider.configFlow.value = provider.bannerConfig
        }
    }
}
