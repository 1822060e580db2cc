/*
 * Defines the base that every widget data provider extends. Subclasses supply the config,
 * listeners and tracker, and take in widget data, product hydration and wishlist hydration. The
 * rule manager, the load-failure flow and the widget listener are shared here.
 */
package com.fentavio.storyly.coreinternal.data

import androidx.annotation.Keep

import com.fentavio.storyly.core.data.model.product.STRProductInformation
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.core.listener.provider.STRDataProviderListener
import com.fentavio.storyly.core.listener.provider.STRDataProviderProductListener
import com.fentavio.storyly.coreinternal.analytics.STRTracker
import com.fentavio.storyly.coreinternal.config.widget.STRWidgetConfig
import com.fentavio.storyly.coreinternal.data.managers.network.InternalWidgetData
import com.fentavio.storyly.coreinternal.ui.STRWidgetRuleManager

import kotlinx.coroutines.flow.MutableSharedFlow

@Keep
internal abstract class WidgetDataProvider(
    val ruleManager: STRWidgetRuleManager
) {

    /**
     * This flow has no replay or buffer. With no collector, an emit returns at once and the value
     * is lost. Otherwise an emit suspends until every current collector has taken it.
     */
    val loadFailedFlow = MutableSharedFlow<Unit>()

    abstract var config: STRWidgetConfig

    abstract var listener: STRDataProviderListener?

    abstract var productListener: STRDataProviderProductListener?

    var widgetListener: STRWidgetProviderListener? = null

    abstract val tracker: STRTracker

    abstract fun setData(data: InternalWidgetData)
    abstract fun hydrateProducts(products: List<STRProductItem>)
    abstract fun hydrateWishlist(products: List<STRProductInformation>)
}
