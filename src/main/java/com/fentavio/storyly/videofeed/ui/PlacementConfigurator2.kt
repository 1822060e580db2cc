/*
 * Runs on the main thread when WidgetConfigApplier receives a config. It copies the placement
 * language into the localization manager and gives the placement's product settings a price
 * formatter built from the device's current locale.
 */
package com.fentavio.storyly.videofeed.ui

import com.fentavio.storyly.core.util.formatter.DefaultPriceFormatter
import com.fentavio.storyly.coreinternal.util.getCurrentLocale
import kotlinx.coroutines.CoroutineScope

internal class PlacementConfigurator2(
    private val widget: VideoFeedWidget,
) {
    suspend fun invoke(scope: CoroutineScope) {
        widget.localizationManager.setLanguageCode(widget.config.placement.language)
        with(widget.config.placement.product) {
            priceFormatter =
                DefaultPriceFormatter(widget.context.getCurrentLocale())
        }
    }
}
