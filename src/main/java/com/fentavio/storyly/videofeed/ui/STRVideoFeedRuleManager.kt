/*
 * Parses targeting rules into typed info and later applies the open rules to a widget.
 * addTargetRule decodes each rule's raw JSON by its action type, attaches the result to the rule
 * and hands the rule to the base manager's list. processTargetAction walks that list, asks the
 * widget to open the story named by each open rule, and keeps only the rules that could not be
 * honored, so they are tried again on the next call.
 */
package com.fentavio.storyly.videofeed.ui

import androidx.annotation.Keep
import com.fentavio.storyly.coreinternal.data.model.rule.RuleTarget
import com.fentavio.storyly.coreinternal.data.model.rule.TargetActionType
import com.fentavio.storyly.coreinternal.ui.STRWidgetRuleManager
import com.fentavio.storyly.videofeed.data.model.PresenterTargetInfo
import com.fentavio.storyly.videofeed.data.model.VideoFeedOpenInfo
import com.fentavio.storyly.videofeed.ui.model.STRVideoFeedPlayMode
import kotlinx.serialization.json.Json

@Keep
internal class STRVideoFeedRuleManager: STRWidgetRuleManager() {
    override fun addTargetRule(rule: RuleTarget) {
        // Unknown keys are ignored, so extra fields in rawJson do not make decoding throw.
        val json = Json {
            ignoreUnknownKeys = true
        }
        val targetInfo = when(rule.action) {
            TargetActionType.Open -> json.decodeFromJsonElement(VideoFeedOpenInfo.serializer(), rule.rawJson)
            TargetActionType.Show -> json.decodeFromJsonElement(PresenterTargetInfo.serializer(), rule.rawJson)
        }

        // info is set before the base class stores the rule, because processTargetAction matches
        // on its runtime type.
        rule.info = targetInfo
        super.addTargetRule(rule)
    }

    internal fun processTargetAction(widget: STRVideoFeedWidget) {
        val processedTargets = targetRules.mapNotNull {
            when(it.action) {
                TargetActionType.Open -> {
                    when(it.info) {
                        is VideoFeedOpenInfo -> {
                            val feedInfo = it.info as VideoFeedOpenInfo
                            // The story opens from its start: default play mode and a pause time
                            // of zero.
                            val isSuccess = widget.openStoryRequest(OpenStoryRequest(storyGroupId = feedInfo.sourceGroup, storyId = feedInfo.source, play = STRVideoFeedPlayMode.Default, pauseTime = 0))

                            if (isSuccess) {
                                // Success the rule return it as null to filter it from the list
                                return@mapNotNull null
                            } else {
                                // Failed to comply the rule return it as is the check will re-run next rule check
                                return@mapNotNull it
                            }
                        }
                        else -> {
                            // An open rule whose info is not VideoFeedOpenInfo is kept and looked
                            // at again on every later call.
                            return@mapNotNull it
                        }
                    }

                }
                TargetActionType.Show -> {
                    // Presenter rules are dropped without being handled
                    return@mapNotNull null
                }
            }
        }

        // Replacing the list makes a successful open rule fire once; for example, three open rules
        // with one success leave two.
        targetRules = processedTargets
    }
}
