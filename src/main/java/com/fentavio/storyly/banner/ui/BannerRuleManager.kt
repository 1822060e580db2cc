/*
 * Parses source rules for banners before they are registered. Only item click rules are accepted:
 * their raw JSON is decoded into `BannerClickInfo` and stored on the rule. Any other action throws
 * `IllegalArgumentException` before `super.addSourceRule` runs, so the rule is never registered.
 * Target rules go to the base class unchanged.
 */
package com.fentavio.storyly.banner.ui

import com.fentavio.storyly.banner.data.model.BannerClickInfo
import com.fentavio.storyly.coreinternal.data.model.rule.RuleSource
import com.fentavio.storyly.coreinternal.data.model.rule.RuleTarget
import com.fentavio.storyly.coreinternal.data.model.rule.SourceActionType
import com.fentavio.storyly.coreinternal.ui.STRWidgetRuleManager
import kotlinx.serialization.json.Json

internal class BannerRuleManager: STRWidgetRuleManager() {
    override fun addSourceRule(rule: RuleSource) {
        // Lenient parsing with unknown keys ignored lets extra fields in the rule JSON pass. A new
        // parser is built on every call.
        val json = Json {
            ignoreUnknownKeys = true
            isLenient = true
        }
        rule.info = when (rule.action) {
            SourceActionType.Click -> {
                json.decodeFromJsonElement(BannerClickInfo.serializer(), rule.rawJson)
            }
            else -> {
                throw IllegalArgumentException(
                    "Unknown action for Banner: ${rule.action}"
                )
            }
        }
        super.addSourceRule(rule)
    }

    override fun addTargetRule(rule: RuleTarget) {
        super.addTargetRule(rule)
    }
}
