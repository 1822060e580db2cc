/*
 * Tracks, per interactive id, the chosen reaction and the stories that depend on it, and decides
 * whether each such story is enabled. registerConditions builds that map from a loaded feed (the
 * answers kept in the poll, quiz and image quiz results files read back as reactions) and
 * evaluates every conditional story; evaluateAll runs the evaluation again after an answer. processReaction finds the interactive that changed and
 * passes each dependent story found in the given groups to evaluateStory. evaluateStory sets each
 * condition's active flag and the story's enabled flag. Both methods take their own copy of
 * conditionMaps inside its sync call and read only that copy afterwards.
 */
package com.fentavio.storyly.videofeed.data.managers.conditional

import android.content.Context
import com.fentavio.storyly.coreinternal.util.SyncProperty
import com.fentavio.storyly.videofeed.data.StorylyGroupItem
import com.fentavio.storyly.videofeed.data.StorylyItem
import com.fentavio.storyly.videofeed.data.managers.storage.StatusStorage
import kotlin.jvm.internal.Ref

@Suppress("SyntheticAccessor")
internal class ConditionalInteractiveManager(context: Context) {

    val pollResultsStorage = lazy {
        StatusStorage(context, "str-bar-poll-results")
    }
    val quizResultsStorage = lazy {
        StatusStorage(context, "str-bar-quiz-results")
    }
    val imageQuizResultsStorage = lazy {
        StatusStorage(context, "str-bar-image-quiz-results")
    }
    val conditionMaps = SyncProperty(mutableMapOf<String, ConditionalInteractive>())

    /**
     * Registers each condition's interactive (its type, its kept answer, the stories it gates)
     * and sets every conditional story's enabled flag.
     */
    fun registerConditions(storyGroups: List<StorylyGroupItem>) {
        val conditionMap = Ref.ObjectRef<MutableMap<String, ConditionalInteractive>>()
            .apply { element = mutableMapOf() }
            .apply { conditionMaps.sync(ConditionalMapCopier(this)) }
        storyGroups.forEach { group ->
            group.stories.forEach { story ->
                story.conditions?.flatten()?.forEach { condition ->
                    conditionMap.element.getOrPut(condition.interactiveId) {
                        ConditionalInteractive(condition.interactiveType, storedReaction(condition.interactiveType, condition.interactiveId), mutableSetOf())
                    }.affectedStories.add(StoryIndex(group.groupId, story.storyId))
                }
            }
        }
        conditionMaps.value = conditionMap.element
        evaluateAll(storyGroups)
    }

    fun evaluateAll(storyGroups: List<StorylyGroupItem>) {
        storyGroups.forEach { group -> group.stories.filter { it.conditions != null }.forEach { evaluateStory(it) } }
    }

    private fun storedReaction(type: String, interactiveId: String): Int? = when (type) {
        "poll" -> pollResultsStorage.value
        "quiz" -> quizResultsStorage.value
        "image_quiz" -> imageQuizResultsStorage.value
        else -> null
    }?.getValue(interactiveId) as? Int

    // Re-evaluates every story affected by the given interactive.
    fun processReaction(
        storyGroups: List<StorylyGroupItem>,
        interactiveId: String?
    ) {
        val conditionMap = Ref.ObjectRef<MutableMap<String, ConditionalInteractive>>()
            .apply { element = mutableMapOf() }
            .apply {
                conditionMaps.sync {
                    @Suppress("KotlinConstantConditions")
                    element = it.mapValues { entry -> entry.value.copy() }.toMutableMap()
                }
            }
        // A null interactiveId returns at once, and an unknown id leaves nothing to evaluate. A
        // story missing from storyGroups is passed as null, which evaluateStory answers with false
        // and changes nothing.
        conditionMap.element[interactiveId ?: return]?.affectedStories?.forEach { index ->
            val group = storyGroups.firstOrNull { index.groupId == it.groupId }
            val story = group?.stories?.firstOrNull { index.storyId == it.storyId }
            evaluateStory(story)
        }
    }

    // A story is enabled when every condition group has at least one active condition.
    fun evaluateStory(storyItem: StorylyItem?): Boolean {
        if (storyItem == null) return false
        val conditionMap = Ref.ObjectRef<MutableMap<String, ConditionalInteractive>>()
            .apply { element = mutableMapOf() }
            .apply { conditionMaps.sync(ConditionalMapCopier(this)) }
        // Starts true, so a story with null or empty conditions stays enabled. Each outer group is
        // ANDed in and its inner conditions are ORed. For example, [[A,B],[C]] with A matching and
        // C absent from the map gives true AND false, so the result is false.
        storyItem.enabled = true
        storyItem.conditions?.forEach { condition ->
            condition.forEach {
                val interactive = conditionMap.element[it.interactiveId]
                it.active = interactive != null && interactive.reaction == it.rule.payload
            }
            storyItem.enabled = storyItem.enabled && condition.any { it.active }
        }
        return storyItem.enabled
    }
}
