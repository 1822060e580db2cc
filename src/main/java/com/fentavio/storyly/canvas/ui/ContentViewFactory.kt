/*
 * Builds the canvas view for a widget and wires its two click callbacks to rule handling,
 * analytics and the widget listener. An item click first checks the rule manager's source rules
 * and only falls back to the default action when none match. A button click always takes the
 * default path. The default path records a CanvasActionClicked event and then notifies the widget
 * listener, using the same CanvasItem for both.
 */
package com.fentavio.storyly.canvas.ui

import android.content.Context
import android.graphics.Color
import android.view.View
import com.fentavio.storyly.canvas.data.CanvasItem
import com.fentavio.storyly.canvas.data.model.CanvasClickInfo
import com.fentavio.storyly.canvas.data.model.CanvasPayload
import com.fentavio.storyly.canvas.analytics.AnalyticsEventType
import com.fentavio.storyly.canvas.analytics.CanvasAnalyticRequest
import com.fentavio.storyly.coreinternal.data.model.rule.SourceActionType
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Implements a no-argument function type, so each invocation builds a new CanvasView with its own
 * callbacks.
 */
internal class ContentViewFactory(
    private val context: Context,
    private val widget: CanvasWidget
) : () -> View {
    override fun invoke(): View {
        val canvasView = CanvasView(context, widget.dataProvider.canvasConfig)

        canvasView.setBackgroundColor(Color.LTGRAY)

        // Every matching rule fires onRuleTrigger, so two matching rules give two triggers for one
        // click.
        canvasView.onItemClick = { item ->
            var processed = false

            // Matching rules replace the default click action
            widget.canvasRuleManager?.let { manager ->
                for (source in manager.sourceRules) {
                    // A rule matches only when it is a Canvas action and its itemId equals the
                    // item's id as a string. If either id is null, the rule does not match.
                    if (source.action == SourceActionType.Canvas
                        && (source.info as? CanvasClickInfo)?.itemId?.let { it == item.id?.toString() } == true
                    ) {
                        manager.listener?.onRuleTrigger(source)
                        processed = true
                    }
                }
            }

            if (!processed) {
                val product = item.product?.toProductItem()
                // The product URL takes priority over the item's actionUrl. If both are missing,
                // the action falls back to an empty string.
                val actionUrl = product?.url ?: item.actionUrl ?: ""
                val canvasItem = CanvasItem(
                    componentId = actionUrl,
                    products = product?.let { listOf(it) },
                )
                val payload = CanvasPayload(item = canvasItem)
                val analyticsMetaData = buildJsonObject {
                    put("click_url", actionUrl)
                }
                // The event is tracked before the listener is called, so it is still recorded even
                // if the listener is null.
                widget.trackEvent(
                    request = CanvasAnalyticRequest(
                        eventType = AnalyticsEventType.CanvasActionClicked,
                        product = product,
                        metadata = analyticsMetaData,
                        item = canvasItem
                    )
                )
                widget.listener?.onActionClicked(
                    widget = widget,
                    action = actionUrl,
                    data = payload
                )
            }
        }
        // Button clicks skip rule matching and carry no product. The link serves as both the
        // componentId and the action.
        canvasView.onButtonClick = { link ->
            val canvasItem = CanvasItem(
                componentId = link,
                products = null,
            )
            val payload = CanvasPayload(item = canvasItem)
            val analyticsMetaData = buildJsonObject {
                put("click_url", link)
            }
            widget.trackEvent(
                request = CanvasAnalyticRequest(
                    eventType = AnalyticsEventType.CanvasActionClicked,
                    product = null,
                    metadata = analyticsMetaData,
                    item = canvasItem
                )
            )
            widget.listener?.onActionClicked(
                widget = widget,
                action = link,
                data = payload
            )
        }

        return canvasView
    }
}
