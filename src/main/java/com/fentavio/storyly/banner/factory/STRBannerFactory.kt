/*
 * Builds the banner's parts for the widget framework: its data provider, its view, its config from
 * a placement, and its rule manager. `create` casts the provider it gets to `BannerDataProvider`,
 * so it must receive the provider made by `createProvider`. Any other `WidgetDataProvider` there
 * throws `ClassCastException`.
 */
package com.fentavio.storyly.banner.factory

import android.content.Context
import com.fentavio.storyly.banner.config.BannerWidgetConfig
import com.fentavio.storyly.banner.data.provider.BannerDataProvider
import com.fentavio.storyly.banner.ui.BannerRuleManager
import com.fentavio.storyly.banner.ui.BannerWidget
import com.fentavio.storyly.core.STRWidgetType
import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.coreinternal.STRWidgetFactory
import com.fentavio.storyly.coreinternal.config.widget.STRWidgetConfig
import com.fentavio.storyly.coreinternal.data.WidgetDataProvider
import com.fentavio.storyly.coreinternal.ui.STRWidget
import com.fentavio.storyly.coreinternal.ui.STRWidgetRuleManager

internal class STRBannerFactory : STRWidgetFactory {

    override val type: STRWidgetType
        get() = STRWidgetType.Banner

    override fun createProvider(context: Context, ruleManager: STRWidgetRuleManager): WidgetDataProvider {
        return BannerDataProvider(context, ruleManager)
    }

    override fun create(context: Context, dataProvider: WidgetDataProvider): STRWidget {
        return BannerWidget(context, dataProvider as BannerDataProvider)
    }

    override fun createConfig(placement: STRPlacementConfig): STRWidgetConfig {
        return BannerWidgetConfig(placement)
    }

    override fun createRuleManager(): STRWidgetRuleManager {
        return BannerRuleManager()
    }
}
