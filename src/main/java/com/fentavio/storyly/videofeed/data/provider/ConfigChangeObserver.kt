/*
 * Property delegate that reacts to each config assignment by logging the provider's placement and,
 * when the token is not blank, restarting processing. The tracker gets the placement first, then
 * an init coroutine is launched on the processing manager's scope, and then the status flow is
 * updated.
 */
package com.fentavio.storyly.videofeed.data.provider

import com.fentavio.storyly.core.listener.log.STRLog
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.data.managers.processing.ProcessInitCoroutine
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.launch

internal class ConfigChangeObserver(
    initialValue: VideoFeedConfig,
    private val provider: VideoFeedDataProvider
) : ObservableProperty<VideoFeedConfig>(initialValue) {

    /**
     * Runs after every assignment, even one with an equal value, because ObservableProperty does
     * not compare values before calling afterChange.
     */
    override fun afterChange(
        property: KProperty<*>,
        oldValue: VideoFeedConfig,
        newValue: VideoFeedConfig
    ) {
        STRLog.debug(
            "StorylyInit: " +
                "${provider.barConfig.placement.token}, " +
                "labels: ${provider.barConfig.placement.labels}, " +
                "user data: ${provider.barConfig.placement.userData.keys}, " +
                "custom parameter: ${provider.barConfig.placement.customParameter}"
        )
        // With a blank token, only the log line is written. The tracker, processing and status
        // flow stay as they were.
        if (provider.barConfig.placement.token.isNotBlank()) {
            provider.tracker.config = provider.barConfig.placement
            provider.processingManager.apply {
                // Starts processing of the new configuration on the manager's scope
                coroutineScope.launch { ProcessInitCoroutine(this@apply, provider.barConfig).run() }
            }
            // The status flow is set right after the launch, without waiting for the init
            // coroutine to finish.
            provider.statusFlow.value = provider.barConfig
        }
    }
}
