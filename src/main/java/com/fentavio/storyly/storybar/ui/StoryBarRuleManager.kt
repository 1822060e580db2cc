/*
 * Extends the shared rule manager for StoryBar. Incoming target rules have their raw JSON decoded
 * into open or action info before they are stored. filterTargetRules later turns each stored open
 * rule into an open request for the widget. Rules whose request the widget accepts are dropped,
 * and unaccepted open rules stay for the next pass. Rules of every other action type are removed.
 */
package com.fentavio.storyly.storybar.ui

import com.fentavio.storyly.coreinternal.data.model.rule.RuleSource
import com.fentavio.storyly.coreinternal.data.model.rule.RuleTarget
import com.fentavio.storyly.coreinternal.data.model.rule.TargetActionType
import com.fentavio.storyly.coreinternal.ui.STRWidgetRuleManager
import com.fentavio.storyly.storybar.data.model.StoryBarShow
import com.fentavio.storyly.storybar.data.model.StoryBarOpenInfo
import com.fentavio.storyly.storybar.ui.model.OpenStoryRequest
import com.fentavio.storyly.storybar.ui.model.STRStoryBarPlayMode
import kotlinx.serialization.json.Json

internal class StoryBarRuleManager : STRWidgetRuleManager() {

    override fun addSourceRule(rule: RuleSource) = super.addSourceRule(rule)

    override fun addTargetRule(rule: RuleTarget) {
        // Unknown keys in the raw JSON are ignored instead of failing the decode; a new Json
        // instance is built for each rule.
        val json = Json { ignoreUnknownKeys = true }
        rule.info = when (rule.action) {
            TargetActionType.Open -> json.decodeFromJsonElement(StoryBarOpenInfo.serializer(), rule.rawJson)
            else -> json.decodeFromJsonElement(StoryBarShow.serializer(), rule.rawJson)
        }
        super.addTargetRule(rule)
    }

    // Keeps only the rules whose story group could not be opened yet
    fun filterTargetRules(widget: StoryBarWidget) {
        // mapNotNull drops every entry mapped to null, which is how handled and non-open rules
        // leave the list.
        targetRules = targetRules.mapNotNull { ruleTarget ->
            when (ruleTarget.action) {
                TargetActionType.Open -> {
                    val targetInfo = ruleTarget.info as? StoryBarOpenInfo
                    val request = targetInfo?.run {
                        OpenStoryRequest(
                            storyGroupId = groupId,
                            storyId = storyId,
                            playMode = STRStoryBarPlayMode.Default,
                            pauseTime = null
                        )
                    }

                    // A rule whose info is missing or not open info yields no request and is kept.
                    if (request != null && widget.openStoryRequestHandler(request)) {
                        null
                    } else {
                        ruleTarget
                    }
                }
                else -> null
            }
        }
    }
}
