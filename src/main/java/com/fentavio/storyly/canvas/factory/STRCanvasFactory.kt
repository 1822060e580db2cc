/*
 * Registers the Canvas widget type with the shared widget framework by building its four parts: a
 * config from the placement, a rule manager, a data provider that holds that rule manager, and the
 * widget view that reads from that provider. The calls depend on each other in order: the rule
 * manager comes before the provider, and the provider comes before the widget.
 */
package com.fentavio.storyly.canvas.factory

import android.content.Context
import com.fentavio.storyly.canvas.config.CanvasWidgetConfig
import com.fentavio.storyly.canvas.data.provider.CanvasDataProvider
import com.fentavio.storyly.canvas.ui.CanvasRuleManager
import com.fentavio.storyly.canvas.ui.CanvasWidget
import com.fentavio.storyly.core.STRWidgetType
import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.coreinternal.STRWidgetFactory
import com.fentavio.storyly.coreinternal.config.widget.STRWidgetConfig
import com.fentavio.storyly.coreinternal.data.WidgetDataProvider
import com.fentavio.storyly.coreinternal.ui.STRWidget
import com.fentavio.storyly.coreinternal.ui.STRWidgetRuleManager

internal class STRCanvasFactory : STRWidgetFactory {
    override val type: STRWidgetType
        get() = STRWidgetType.Canvas

    override fun createConfig(placement: STRPlacementConfig): STRWidgetConfig {
        return CanvasWidgetConfig(placement)
    }

    override fun createRuleManager(): STRWidgetRuleManager {
        return CanvasRuleManager()
    }

    override fun createProvider(
        context: Context,
        ruleManager: STRWidgetRuleManager
    ): WidgetDataProvider {
        return CanvasDataProvider(
            context = context,
            ruleManager = ruleManager
        )
    }

    override fun create(context: Context, dataProvider: WidgetDataProvider): STRWidget {
        return CanvasWidget(
            context = context,
            dataProvider = dataProvider as CanvasDataProvider
        )
    }
}
