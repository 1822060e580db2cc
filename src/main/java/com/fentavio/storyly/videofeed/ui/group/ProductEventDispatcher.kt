/*
 * Tracks the given product analytics event for the group view's current group and story, with meta
 * holding a products array of one serialized product. When added is true, it then hands a
 * ProductItemSelector for that product to the event dispatcher of the layer view at the layer
 * container's current index. Finally it runs the optional completion callback.
 */
package com.fentavio.storyly.videofeed.ui.group

import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent
import com.fentavio.storyly.coreinternal.config.widget.STRWidgetConfig
import com.fentavio.storyly.videofeed.analytics.EventRequest
import com.fentavio.storyly.videofeed.ui.layer.ProductItemSelector
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.putJsonArray

/**
 * Lambda class for product event handling
 */
internal class ProductEventDispatcher(
    private val groupView: ReelsGroupView,
    private val event: STRProductAnalyticsEvent,
    private val added: Boolean,
    private val product: STRProductItem?,
    private val onComplete: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        val group = groupView.storylyGroupItem
        val story = groupView.storylyItem
        val products = buildJsonObject {
            putJsonArray("products") {
                // A null product still yields one empty object in the array, and config must be an
                // STRWidgetConfig or the cast throws.
                add(buildJsonObject {
                    product?.serialize(
                        builder = this,
                        appLanguage = (groupView.config as STRWidgetConfig).placement.language,
                        appCountryCode = (groupView.config as STRWidgetConfig).placement.country
                    )
                })
            }
        }

        groupView.trackEventCallback(
            EventRequest(
                event = event,
                storyGroup = group,
                story = story,
                extraPayload = products
            )
        )
        // If no layer view exists at the current index, or it has no event dispatcher, the
        // selector is silently dropped.
        if (added) {
            groupView.reelsLayerContainerView.findLayerView(
                groupView.reelsLayerContainerView.storylyCurrentIndex
            )?.let { view ->
                product?.let { view.layerEventDispatcher?.withLayerMap(ProductItemSelector(it)) }
            }
        }
        // This runs last in every case, after tracking and any selector dispatch.
        onComplete?.invoke()
    }
}
