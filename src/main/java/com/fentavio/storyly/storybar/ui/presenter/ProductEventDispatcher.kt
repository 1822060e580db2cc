/*
 * Tracks a product analytics event for the current story, can hand the product to the layer now on
 * screen, and then runs the completion callback. The "products" payload comes from
 * ProductLayerJson, so it holds one object even when the product is null. Tracking always happens
 * before the layer hand-off, and the hand-off always happens before onComplete.
 */
package com.fentavio.storyly.storybar.ui.presenter

import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent
import androidx.core.view.children
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsRequest
import com.fentavio.storyly.storybar.ui.presenter.layer.BaseStorylyLayer
import com.fentavio.storyly.storybar.ui.presenter.layer.ProductItemBinder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.putJsonArray

internal class ProductEventDispatcher(
    val presenter: StoryBarPresenter,
    val analyticsEvent: STRProductAnalyticsEvent,
    val showLayer: Boolean,
    val product: STRProductItem?,
    val onComplete: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        val event = StoryBarAnalyticsRequest(
            analyticsEvent,
            presenter.storylyGroupItem,
            presenter.currentStoryItem,
            payload = buildJsonObject {
                putJsonArray("products", ProductLayerJson(product, presenter))
            }
        )

        presenter.trackEvent(event)

        // With showLayer false only the event is tracked. Without a product the hand-off is
        // skipped without error.
        if (showLayer && product != null) {
            // Hand the product to the layers of the story currently shown, by layer id
            ProductItemBinder(product)(
                presenter.layerContainer.children.filterIsInstance<BaseStorylyLayer>().associateBy { it.storylyLayerItem.layerId }
            )
        }

        onComplete?.invoke()
    }
}
