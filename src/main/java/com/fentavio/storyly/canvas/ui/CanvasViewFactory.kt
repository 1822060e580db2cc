/*
 * Builds the Canvas view from the provider's initial data and wires its callbacks back to the
 * widget. An item click is first checked against the widget's source rules. The default path,
 * which records a click analytics event and notifies the widget listener, runs only when no rule
 * matches the clicked item. A button click always records the event and notifies the listener.
 * Viewed content and other events are forwarded to the widget.
 */
package com.fentavio.storyly.canvas.ui

import android.content.Context
import android.graphics.Color
import com.fentavio.storyly.canvas.analytics.AnalyticsEventType
import com.fentavio.storyly.canvas.analytics.CanvasAnalyticRequest
import com.fentavio.storyly.canvas.data.CanvasItem
import com.fentavio.storyly.canvas.data.model.CanvasPayload
import com.fentavio.storyly.canvas.data.model.CanvasClickInfo
import com.fentavio.storyly.coreinternal.data.model.rule.SourceActionType
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class CanvasViewFactory(
    private val context: Context,
    private val widget: CanvasWidget,
) : Function0<CanvasView> {
    override fun invoke(): CanvasView {
        return CanvasView(context, widget.dataProvider.canvasConfig).apply {
            setBackgroundColor(Color.LTGRAY)
            // The label lets a handled click end only this handler.
            onItemClick = onItemClick@{ mediaItem ->
                val ruleTargets = widget.canvasRuleManager

                var isRuleHandled = false
                if (ruleTargets != null) {
                    ruleTargets.sourceRules.forEach { rule ->
                        when (rule.action) {
                            SourceActionType.Click -> {
                                // Rules whose info isn't item source info, or has no item id, are
                                // skipped. Ids are compared as strings, so an item with a null id
                                // never matches a rule that has an id.
                                val widgetRuleTargetId = (rule.info as? CanvasClickInfo)?.itemId ?: return@forEach
                                val widgetItemId = mediaItem.id?.toString()
                                if (widgetItemId != widgetRuleTargetId) {
                                    return@forEach
                                }

                                // Every matching rule fires, because forEach continues after a
                                // match.
                                isRuleHandled = true
                                ruleTargets.listener?.onRuleTrigger(rule)
                            }
                            else -> {
                                // Do not trigger
                            }
                        }
                    }
                }

                // A click handled by a rule gets no analytics event and no listener callback.
                if (isRuleHandled) return@onItemClick

                widget.trackAnalytics(
                    CanvasAnalyticRequest(
                        eventType = AnalyticsEventType.CanvasActionClicked,
                        item = mediaItem,
                        extraPayload = buildJsonObject {
                            // A missing action URL is sent as an empty string, both here and as
                            // the listener action.
                            put("click_url", mediaItem.toCanvasItem().actionUrl.orEmpty())
                        },
                    ),
                )
                widget.listener?.onActionClicked(
                    widget = widget,
                    url = mediaItem.toCanvasItem().actionUrl.orEmpty(),
                    payload = CanvasPayload(mediaItem.toCanvasItem()),
                )
            }
            onButtonClick = { url ->
                val request = CanvasAnalyticRequest(
                    eventType = AnalyticsEventType.CanvasActionClicked,
                    extraPayload = buildJsonObject {
                        put("click_url", url)
                    },
                    url = url
                )
                widget.trackAnalytics(request)
                widget.listener?.onActionClicked(
                    widget = widget,
                    url = url,
                    payload = CanvasPayload(
                        item = if (request.item != null) {
                            request.item.toCanvasItem()
                        } else {
                            // Without a media item, the payload item is built from the request
                            // URL.
                            request.url?.let { url ->
                                CanvasItem(url, null)
                            }
                        }
                    )
                )
            }
            onContentViewed = widget::onContentViewed
            trackEvent = {
                widget.trackAnalytics(it)
            }
        }
    }
}
