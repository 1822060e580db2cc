/*
 * Reacts to a failed wishlist result by tracking a WishlistFailed analytics event for the group
 * view's current group and story. The event's meta holds a products array with one serialized
 * product, and the result string is then passed to the optional onSuccess callback.
 */
package com.fentavio.storyly.videofeed.ui.group

import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent
import com.fentavio.storyly.coreinternal.config.widget.STRWidgetConfig
import com.fentavio.storyly.videofeed.analytics.EventRequest
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.putJsonArray

/**
 * Lambda class for wishlist failure handling
 */
internal class WishlistFailedHandler(
    private val groupView: ReelsGroupView,
    private val onSuccess: ((String) -> Unit)?,
    private val product: STRProductItem?
) : (String) -> Unit {
    override fun invoke(result: String) {
        val event = STRProductAnalyticsEvent.WishlistFailed
        val group = groupView.storylyGroupItem
        val story = groupView.storylyItem
        val products = buildJsonObject {
            putJsonArray("products") {
                // With a null product the array still gets one empty object, because the object is
                // added around the null-safe serialize call.
                add(buildJsonObject {
                    product?.serialize(
                        builder = this,
                        appLanguage = (groupView.config as STRWidgetConfig).placement.language,
                        appCountryCode = (groupView.config as STRWidgetConfig).placement.country
                    )
                })
            }
        }

        // Tracking happens before the callback, so the event is recorded even if the callback
        // throws.
        groupView.trackEventCallback(
            EventRequest(
                event = event,
                storyGroup = group,
                story = story,
                extraPayload = products
            )
        )
        // When onSuccess is null, the result string goes nowhere beyond the tracked event.
        onSuccess?.invoke(result)
    }
}
