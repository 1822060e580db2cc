/*
 * Supplies the story bar implementations for the StoryBar widget type: its data provider, config,
 * rule manager and widget. The pieces are meant to be used together, because create expects a
 * provider made by createProvider.
 */
package com.fentavio.storyly.storybar.factory

import android.content.Context
import androidx.annotation.Keep
import com.fentavio.storyly.core.STRWidgetType
import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.coreinternal.STRWidgetFactory
import com.fentavio.storyly.coreinternal.config.widget.STRWidgetConfig
import com.fentavio.storyly.coreinternal.data.WidgetDataProvider
import com.fentavio.storyly.coreinternal.ui.STRWidget
import com.fentavio.storyly.coreinternal.ui.STRWidgetRuleManager
import com.fentavio.storyly.storybar.config.StoryBarConfig
import com.fentavio.storyly.storybar.data.provider.StoryBarDataProvider
import com.fentavio.storyly.storybar.ui.StoryBarRuleManager
import com.fentavio.storyly.storybar.ui.StoryBarWidget

@Keep
internal class STRStoryBarFactory : STRWidgetFactory {
    override val type: STRWidgetType
        get() = STRWidgetType.StoryBar

    /**
     * The cast throws ClassCastException if given a provider of any other type.
     */
    override fun create(context: Context, dataProvider: WidgetDataProvider): STRWidget =
        StoryBarWidget(context, dataProvider as StoryBarDataProvider)

    override fun createProvider(context: Context, ruleManager: STRWidgetRuleManager): WidgetDataProvider =
        StoryBarDataProvider(context, ruleManager)

    override fun createConfig(placement: STRPlacementConfig): STRWidgetConfig =
        StoryBarConfig(placement)

    override fun createRuleManager(): STRWidgetRuleManager = StoryBarRuleManager()
}
