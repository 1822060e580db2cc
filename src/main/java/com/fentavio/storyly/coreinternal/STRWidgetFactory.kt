/*
 * Builds a widget for one widget type. The parameters link the steps: createProvider takes a rule
 * manager and create takes a data provider, so the rule manager is made first, then the provider,
 * then the widget, while createConfig works from the placement alone.
 */
package com.fentavio.storyly.coreinternal

import android.content.Context

import androidx.annotation.Keep

import com.fentavio.storyly.core.STRWidgetType
import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.coreinternal.config.widget.STRWidgetConfig
import com.fentavio.storyly.coreinternal.data.WidgetDataProvider
import com.fentavio.storyly.coreinternal.ui.STRWidget
import com.fentavio.storyly.coreinternal.ui.STRWidgetRuleManager

@Keep
internal interface STRWidgetFactory {
    val type: STRWidgetType

    fun createConfig(placement: STRPlacementConfig): STRWidgetConfig

    fun createRuleManager(): STRWidgetRuleManager

    fun createProvider(context: Context, ruleManager: STRWidgetRuleManager): WidgetDataProvider

    fun create(context: Context, dataProvider: WidgetDataProvider): STRWidget
}
