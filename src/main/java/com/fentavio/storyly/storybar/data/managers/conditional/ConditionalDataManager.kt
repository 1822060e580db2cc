/*
 * Answers given to the interactive layers that gate conditional stories. conditionalStates maps a
 * layer id to its entry (layer type, answer, the stories holding the layer); the poll, quiz and
 * image quiz storages keep the answers across sessions. applyConditions sets a story active only
 * when each of its condition lists has at least one condition whose layer got the required answer;
 * update applies them again, after an answer, to the stories gated by that layer.
 */
package com.fentavio.storyly.storybar.data.managers.conditional

import android.content.Context
import android.content.SharedPreferences
import com.fentavio.storyly.coreinternal.util.SyncProperty
import com.fentavio.storyly.storybar.data.StoryGroupItem
import com.fentavio.storyly.storybar.data.StoryItem

internal class ConditionalDataManager(context: Context) {
    val conditionalStates: SyncProperty<Map<String, ConditionalEntry>> = SyncProperty(LinkedHashMap())

    val pollStorage = lazy { AnswerStorage(context, "str-bar-poll-results") }
    val quizStorage = lazy { AnswerStorage(context, "str-bar-quiz-results") }
    val imageQuizStorage = lazy { AnswerStorage(context, "str-bar-image-quiz-results") }

    fun applyConditions(story: StoryItem) {
        val states = conditionalStates.value
        story.isActive = story.conditions.orEmpty().all { anyOf ->
            anyOf.any { condition -> states[condition.layerId]?.answer == condition.answer }
        }
    }

    /**
     * Applies the conditions again to the stories of [storyGroups] that a condition on the layer
     * [layerId] gates, after the layer's answer changed.
     */
    fun update(storyGroups: List<StoryGroupItem>, layerId: String) {
        for (story in storyGroups.flatMap { it.stories }) {
            if (story.conditions.orEmpty().any { anyOf -> anyOf.any { it.layerId == layerId } }) applyConditions(story)
        }
    }
}

internal class ConditionalEntry(
    val type: String,
    var answer: Int?,
    val targets: MutableSet<ConditionalTarget>
)

internal data class ConditionalTarget(val groupId: String, val storyId: String)

/**
 * A preferences file of stored answers, keyed by layer id.
 */
internal class AnswerStorage(context: Context, name: String) {
    val sharedPreferences: Lazy<SharedPreferences> = lazy { context.getSharedPreferences(name, Context.MODE_PRIVATE) }
}
