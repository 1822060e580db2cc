/*
 * Watches the provider's statusFlow. On each non-null value, it refreshes the widget's language
 * code and price formatter from the widget's own placement config. collect suspends until the flow
 * completes or the calling coroutine is cancelled.
 */
package com.fentavio.storyly.videofeed.ui

import com.fentavio.storyly.core.util.formatter.DefaultPriceFormatter
import com.fentavio.storyly.coreinternal.util.getCurrentLocale
import com.fentavio.storyly.videofeed.data.provider.VideoFeedDataProvider
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

internal class ConfigFlowCollector(
    private val provider: VideoFeedDataProvider,
    private val viewRef: WeakReference<STRVideoFeedWidget>
) {
    suspend fun collect() {
        provider.statusFlow.collectLatest { config ->
            val view = viewRef.get() ?: return@collectLatest

            // Should wait when config is not ready
            if (config == null) {
                return@collectLatest
            }

            // The emitted value is only null-checked; the settings come from view.config and are
            // applied on the main thread.
            withContext(Dispatchers.Main) {
                view.localizationManager.setLanguageCode(view.config.placement.language)

                val locale = view.context.getCurrentLocale()
                // A new formatter is set on every non-null emission, so prices follow the locale
                // current at that moment.
                view.config.placement.product.priceFormatter = DefaultPriceFormatter(locale = locale)
            }
        }
    }
}
