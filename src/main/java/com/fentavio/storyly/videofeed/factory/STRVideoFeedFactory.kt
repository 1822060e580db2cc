/*
 * Supplies the shared widget framework with everything the VideoFeed widget type needs. It builds
 * a VideoFeedConfig from the placement, a rule manager, and a data provider that holds that rule
 * manager. It then builds the STRVideoFeedWidget view on top of that provider.
 */
package com.fentavio.storyly.videofeed.factory

import android.content.Context
import androidx.annotation.Keep
import com.fentavio.storyly.core.STRWidgetType
import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.coreinternal.STRWidgetFactory
import com.fentavio.storyly.coreinternal.config.widget.STRWidgetConfig
import com.fentavio.storyly.coreinternal.data.WidgetDataProvider
import com.fentavio.storyly.coreinternal.ui.STRWidget
import com.fentavio.storyly.coreinternal.ui.STRWidgetRuleManager
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.data.provider.VideoFeedDataProvider
import com.fentavio.storyly.videofeed.ui.STRVideoFeedRuleManager
import com.fentavio.storyly.videofeed.ui.STRVideoFeedWidget

@Keep
internal class STRVideoFeedFactory : STRWidgetFactory {
    override val type: STRWidgetType get() = STRWidgetType.VideoFeed

    override fun createConfig(
        placement: STRPlacementConfig,
    ): STRWidgetConfig = VideoFeedConfig(placement)

    override fun createProvider(
        context: Context,
        ruleManager: STRWidgetRuleManager,
    ): WidgetDataProvider = VideoFeedDataProvider(context, ruleManager)

    override fun createRuleManager(): STRWidgetRuleManager = STRVideoFeedRuleManager()

    /**
     * The cast requires a provider made by createProvider; any other WidgetDataProvider throws
     * ClassCastException here.
     */
    override fun create(
        context: Context,
        dataProvider: WidgetDataProvider,
    ): STRWidget = STRVideoFeedWidget(context, dataProvider as VideoFeedDataProvider)
}
