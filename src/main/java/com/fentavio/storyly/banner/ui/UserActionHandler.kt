/*
 * Handles a click on a banner item. Click rules from the widget's rule manager are tried first. A
 * rule with an `itemId` matches when the clicked item has that id; a rule without one matches on
 * the clicked layer's uid. Every matching rule fires, not just the first one. If any rule fired,
 * the default action is skipped. Otherwise, when the slide has an action URL, an `ActionClicked`
 * event carrying `click_url` is tracked and the widget listener is notified. Without a URL,
 * nothing happens.
 */
package com.fentavio.storyly.banner.ui

import com.fentavio.storyly.banner.analytics.BannerAnalyticRequest
import com.fentavio.storyly.banner.analytics.BannerEventType
import com.fentavio.storyly.banner.data.BannerItem
import com.fentavio.storyly.banner.data.BannerLayerItem
import com.fentavio.storyly.banner.data.model.BannerClickInfo
import com.fentavio.storyly.banner.data.model.BannerPayload
import com.fentavio.storyly.banner.ui.list.BannerContentView
import com.fentavio.storyly.coreinternal.data.model.rule.SourceActionType
import com.fentavio.storyly.coreinternal.ui.STRWidgetRuleManager
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class UserActionHandler(
    @JvmField val bannerWidget: BannerWidget,
    @JvmField val listView: BannerContentView
) : (BannerItem, BannerLayerItem?) -> Unit {

    override fun invoke(item: BannerItem, clickedLayer: BannerLayerItem?) {
        val manager: STRWidgetRuleManager? = bannerWidget.bannerRuleManager
        if (manager != null) {
            var handled = false
            for (rule in manager.sourceRules) {
                if (rule.action === SourceActionType.Click) {
                    // Rules whose info is not a `BannerClickInfo` are skipped.
                    val info = rule.info as? BannerClickInfo ?: continue
                    val targetItemId = info.itemId
                    if (targetItemId != null) {
                        if (item.itemId == targetItemId) {
                            manager.listener?.onRuleTrigger(rule)
                            handled = true
                        }
                    } else if (clickedLayer?.uid == info.uid) {
                        manager.listener?.onRuleTrigger(rule)
                        handled = true
                    }
                }
            }
            if (handled) return
        }

        val slide = item.toBannerSlide()
        if (slide.actionUrl != null) {
            val eventData = buildJsonObject {
                put("click_url", slide.actionUrl)
            }
            listView.trackEvent(BannerAnalyticRequest(BannerEventType.ActionClicked, item, clickedLayer, eventData))
            bannerWidget.listener?.onActionClicked(
                bannerWidget,
                slide.actionUrl,
                BannerPayload(slide, null)
            )
        }
    }
}
