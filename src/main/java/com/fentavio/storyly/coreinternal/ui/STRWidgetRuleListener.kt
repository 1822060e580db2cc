/*
 * Single callback for reacting to a triggered source rule.
 */
package com.fentavio.storyly.coreinternal.ui

import androidx.annotation.Keep
import com.fentavio.storyly.coreinternal.data.model.rule.RuleSource

@Keep
interface STRWidgetRuleListener {
    fun onRuleTrigger(rule: RuleSource)
}
