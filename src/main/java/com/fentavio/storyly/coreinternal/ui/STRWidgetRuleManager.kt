/*
 * Holds a widget's target and source rules. Target rules are exposed through a state flow, and
 * source rules are collected from recipes that name this widget.
 */
package com.fentavio.storyly.coreinternal.ui

import androidx.annotation.Keep
import com.fentavio.storyly.core.listener.log.STRLog
import com.fentavio.storyly.coreinternal.data.model.rule.RecipeRule
import com.fentavio.storyly.coreinternal.data.model.rule.RuleSource
import com.fentavio.storyly.coreinternal.data.model.rule.RuleTarget
import kotlinx.coroutines.flow.MutableStateFlow

@Keep
open class STRWidgetRuleManager(
) {
    var targetRules = emptyList<RuleTarget>()
    var sourceRules = emptyList<RuleSource>()
    val targetInitialFlow = MutableStateFlow<List<RuleTarget>?>(null)
    var listener: STRWidgetRuleListener? = null

    fun getHasOnlyPresenter(): Boolean {
        // A null flow value gives false. An empty list gives true, because all holds for no
        // elements. A rule with null info counts as false.
        val hasOnlyPresenter = targetInitialFlow.value?.all {
            it.info?.hasOnlyPresenter() ?: false
        }
        return if (hasOnlyPresenter == null) false else hasOnlyPresenter
    }

    open fun addTargetRule(rule: RuleTarget) {
        val newRules = targetRules + rule
        targetRules = newRules
        // Each addition publishes the whole new list, so collectors see every rule added so far.
        targetInitialFlow.value = newRules
    }

    open fun addSourceRule(rule: RuleSource) {
        sourceRules = sourceRules + rule
    }

    fun setRecipeRules(widgetId: Int, rules: List<RecipeRule>) {
        rules.forEach { rule ->
            if (rule.source.widgetId == widgetId) {
                // If an overridden addSourceRule throws, the error is logged and that rule is
                // skipped. The remaining rules are still processed.
                try {
                    addSourceRule(rule.source)
                } catch (error: Exception) {
                    val message = error.message ?: "Failed to add source rule"
                    STRLog.error(message)
                }
            }
        }
    }
}
