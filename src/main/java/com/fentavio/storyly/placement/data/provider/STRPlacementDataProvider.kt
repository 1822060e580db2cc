/*
 * Loads a placement recipe and turns each of its widgets into a widget data provider, keyed by
 * widget id. PlacementDataManager is created lazily from the current config, and its callbacks are
 * moved to the main thread. A successful load rebuilds the provider map and hands the recipe to
 * the placement rule manager, while a failure goes to the listener. Product and wishlist hydration
 * are forwarded to every provider in the map, and reset clears the map, the rule manager's data
 * and state, and the UI flow.
 */
package com.fentavio.storyly.placement.data.provider

import android.content.Context
import androidx.annotation.Keep
import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.core.data.model.product.STRProductInformation
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.core.listener.provider.STRDataProviderListener
import com.fentavio.storyly.core.listener.provider.STRDataProviderProductListener
import com.fentavio.storyly.coreinternal.data.WidgetDataProvider
import com.fentavio.storyly.coreinternal.data.managers.network.InternalWidgetData
import com.fentavio.storyly.placement.data.manager.PlacementDataManager
import com.fentavio.storyly.placement.data.manager.PlacementRuleManager
import com.fentavio.storyly.placement.data.model.PlacementData2
import com.fentavio.storyly.placement.registerer.WidgetFactoryLoader
import com.fentavio.storyly.placement.ui.STRPlacementState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@Keep
class STRPlacementDataProvider(
    private val context: Context
) {
    /**
     * Config property for provider.
     */
    var config: STRPlacementConfig by ConfigObserver(STRPlacementConfig.Builder().build(""), this)

    /**
     * Built on first access, so it captures the config value set at that moment.
     */
    internal val dataManager: PlacementDataManager by lazy {
        PlacementDataManager(context, config).apply {
            // Each callback launches on a new main-thread scope, so provider setup and listener
            // calls run on the main thread.
            dataListener = { recipeData, internalData ->
                CoroutineScope(Dispatchers.Main).launch {
                    setupProviders(
                        data = PlacementData2(
                            recipe = recipeData,
                            data = internalData
                        )
                    )
                }
            }
            errorListener = { errorMessage ->
                CoroutineScope(Dispatchers.Main).launch {
                    // Reads listener when the error arrives, so a listener set after the manager
                    // was created still receives it.
                    this@STRPlacementDataProvider.listener?.onLoadFail(errorMessage)
                }
            }
        }
    }

    /**
     * Listener interface is used for reporting specific action back to SDK.
     */
    var listener: STRDataProviderListener? = null

    /**
     * Product listener interface is used for reporting product specific and order specific actions back to SDK.
     */
    var productListener: STRDataProviderProductListener? = null
    /**
     * Maps widget id to its provider, and setupProviders and reset replace it as a whole.
     */
    internal var widgetDataProviders: Map<Int, WidgetDataProvider> = emptyMap()

    // states flows
    internal val uiFlow: MutableStateFlow<STRPlacementState?> = MutableStateFlow(null)

    internal val placementRuleManager: PlacementRuleManager by lazy(PlacementRuleManagerFactory(this))
    // listeners
    private val widgetRuleListener by lazy(WidgetRuleListenerFactory(this))
    private val widgetListener by lazy(WidgetProviderListenerFactory(this))
    internal fun reset() {
        placementRuleManager.placementData = null
        placementRuleManager.placementState = null
        widgetDataProviders = emptyMap()
        uiFlow.value = null
    }

    /**
     * Rebuilds the provider map from the new recipe. An id already in the map keeps its old
     * provider and gets no new data. Otherwise the widget type picks a factory, and types with no
     * factory are left out. Old ids missing from the new recipe are dropped. For example, an old
     * map {1: A} with new widgets 1 and 3, where the type of 3 has no factory, gives {1: A}. A
     * null recipe empties the map.
     */
    private fun setupProviders(data: PlacementData2?) {
        widgetDataProviders = data?.recipe?.widgets?.mapNotNull { widgetData ->
            val provider = widgetDataProviders[widgetData.id]
                ?: WidgetFactoryLoader.factoryLazy
                    .value[widgetData.type]
                    ?.let { creator ->
                        val widgetRuleManager = creator.createRuleManager().apply {
                            listener = widgetRuleListener
                            setRecipeRules(widgetData.id, data.recipe.rules)
                        }
                        val widgetProvider = creator.createProvider(context, widgetRuleManager)
                        widgetProvider.apply {
                            // Listeners and config are copied only when the provider is created,
                            // so later changes to this class's listeners do not reach existing
                            // providers.
                            this@apply.listener = this@STRPlacementDataProvider.listener
                            this@apply.productListener = this@STRPlacementDataProvider.productListener
                            this@apply.widgetListener = this@STRPlacementDataProvider.widgetListener
                            this@apply.config = creator.createConfig(this@STRPlacementDataProvider.config)
                            this@apply.setData(InternalWidgetData(
                                data = widgetData,
                                source = data.data.source
                            ))
                        }
                    }
            when (provider) {
                null -> null
                else -> widgetData.id to provider
            }
        }?.toMap() ?: emptyMap()
        // Null clears the rule manager's recipe along with the map.
        placementRuleManager.placementData = data?.recipe
    }

    /**
     * Hydrates product data with the given data.
     * @param products List of [STRProductItem] objects to hydrate.
     */
    fun hydrateProducts(products: List<STRProductItem>) {
        // Only providers currently in the map are hydrated, and an empty map does nothing.
        widgetDataProviders.forEach {
            it.value.hydrateProducts(products)
        }
    }

    /**
     * Hydrates wish list data with the given data.
     * @param products List of [STRProductInformation] objects to hydrate.
     */
    fun hydrateWishlist(products: List<STRProductInformation>) {
        widgetDataProviders.forEach {
            it.value.hydrateWishlist(products)
        }
    }
}
