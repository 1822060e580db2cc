/*
 * Holds one banner config and, when update is called, assigns it to the manager's observed config
 * property.
 */
package com.fentavio.storyly.banner.data.managers.processing

import com.fentavio.storyly.banner.config.BannerWidgetConfig

internal class ConfigUpdateLambda(private val manager: WidgetProcessingManager, private val config: BannerWidgetConfig) {
    fun update() {
        manager.config = config
    }
}
