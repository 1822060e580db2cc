/*
 * A factory that builds a new StoryBarView from the stored context, config, localization manager
 * and optional event listener each time it is invoked. Nothing is cached, so every call returns a
 * separate view.
 */
package com.fentavio.storyly.storybar.ui.presenter

import android.content.Context
import com.fentavio.storyly.coreinternal.localization.LocalizationManager
import com.fentavio.storyly.storybar.config.StoryBarConfig
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsRequest

internal class PresenterProviderLambda(
    private val context: Context,
    private val config: StoryBarConfig,
    private val localizationManager: LocalizationManager,
    private val eventListener: (StoryBarAnalyticsRequest) -> Unit
) : () -> StoryBarView {
    override fun invoke(): StoryBarView {
        return StoryBarView(
            context,
            config,
            localizationManager,
            eventListener
        )
    }
}
