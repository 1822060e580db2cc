/*
 * Canvas rule manager that accepts only widget-item-action source rules. It decodes each rule's
 * raw JSON into item source info and then hands the rule to the base manager. Any other action
 * type throws, so callers must register only that kind. Target rules go straight to the base
 * class.
 */
package com.fentavio.storyly.canvas.ui

import com.fentavio.storyly.canvas.data.model.CanvasClickInfo
import com.fentavio.storyly.coreinternal.data.model.rule.RuleSource
import com.fentavio.storyly.coreinternal.data.model.rule.RuleTarget
import com.fentavio.storyly.coreinternal.data.model.rule.SourceActionType
import com.fentavio.storyly.coreinternal.ui.STRWidgetRuleManager
import kotlinx.serialization.json.Json

internal class CanvasRuleManager : STRWidgetRuleManager() {

    override fun addSourceRule(rule: RuleSource) {
        // A new lenient Json instance is built on every call.
        val json = Json {
            CanvasJsonConfig(this)
        }

        when (rule.action) {
            SourceActionType.Click -> {
                rule.info = json.decodeFromJsonElement(
                    CanvasClickInfo.serializer(),
                    rule.rawJson,
                )
                super.addSourceRule(rule)
            }
            else -> {
                throw IllegalArgumentException(
                    "Unknown action for Canvas: " +
                            "${rule.action}",
                )
            }
        }
    }

    override fun addTargetRule(rule: RuleTarget) {
        super.addTargetRule(rule)
    }
}
