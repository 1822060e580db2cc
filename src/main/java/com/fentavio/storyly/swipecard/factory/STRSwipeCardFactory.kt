/*
 * Supplies the swipe-card implementations for the SwipeCard widget type: its data provider,
 * config, rule manager and widget. The pieces are meant to be used together, because create
 * expects a provider made by createProvider.
 */
package com.fentavio.storyly.swipecard.factory

import android.content.Context
import androidx.annotation.Keep
import com.fentavio.storyly.core.STRWidgetType
import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.coreinternal.STRWidgetFactory
import com.fentavio.storyly.coreinternal.config.widget.STRWidgetConfig
import com.fentavio.storyly.coreinternal.data.WidgetDataProvider
import com.fentavio.storyly.coreinternal.ui.STRWidget
import com.fentavio.storyly.coreinternal.ui.STRWidgetRuleManager
import com.fentavio.storyly.swipecard.config.SwipeCardWidgetConfig
import com.fentavio.storyly.swipecard.data.provider.SwipeCardDataProvider
import com.fentavio.storyly.swipecard.ui.SwipeCardRuleManager
import com.fentavio.storyly.swipecard.ui.SwipeCardWidget

@Keep
internal class STRSwipeCardFactory : STRWidgetFactory {
    override val type: STRWidgetType
        get() = STRWidgetType.SwipeCard

    /**
     * The cast throws ClassCastException if given a provider of any other type.
     */
    override fun create(context: Context, dataProvider: WidgetDataProvider): STRWidget =
        SwipeCardWidget(context, dataProvider as SwipeCardDataProvider)

    override fun createProvider(context: Context, ruleManager: STRWidgetRuleManager): WidgetDataProvider =
        SwipeCardDataProvider(context, ruleManager)

    override fun createConfig(placement: STRPlacementConfig): STRWidgetConfig =
        SwipeCardWidgetConfig(placement)

    override fun createRuleManager(): STRWidgetRuleManager = SwipeCardRuleManager()
}
