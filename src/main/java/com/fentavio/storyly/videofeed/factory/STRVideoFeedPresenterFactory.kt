/*
 * Registers the VideoFeedPresenter widget type with the shared framework. Its config, rule manager
 * and data provider are built exactly as in STRVideoFeedFactory. Only the reported type differs,
 * and the view it builds is a VideoFeedWidget rather than a STRVideoFeedWidget.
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
import com.fentavio.storyly.videofeed.ui.VideoFeedWidget
import com.fentavio.storyly.videofeed.ui.STRVideoFeedRuleManager

@Keep
internal class STRVideoFeedPresenterFactory : STRWidgetFactory {
    override val type: STRWidgetType get() = STRWidgetType.VideoFeedPresenter

    override fun createConfig(
        placement: STRPlacementConfig,
    ): STRWidgetConfig = VideoFeedConfig(placement)

    override fun createProvider(
        context: Context,
        ruleManager: STRWidgetRuleManager,
    ): WidgetDataProvider = VideoFeedDataProvider(context, ruleManager)

    override fun createRuleManager(): STRWidgetRuleManager = STRVideoFeedRuleManager()

    /**
     * The cast requires a provider built by createProvider here; any other WidgetDataProvider
     * throws ClassCastException.
     */
    override fun create(
        context: Context,
        dataProvider: WidgetDataProvider,
    ): STRWidget = VideoFeedWidget(context, dataProvider as VideoFeedDataProvider)
}
