/*
 * Tests the data side of the story bar. A StoryBarRig decodes the sample widget, the provider
 * reports payloads through its listener, and each test asserts on the group and story ids of a
 * payload or on the managers the provider holds. Several tests reshape the sample's groups by
 * index with sampleWith before the rig decodes them, so edits follow the sample's group order.
 * Seen state is read from the app's shared preferences, so keys written there before a rig is
 * built show up in its first load.
 */
package com.fentavio.storyly.storybar

import android.content.Context
import com.fentavio.storyly.storybar.data.managers.storage.SEEN_STATE_PREFERENCES
import com.fentavio.storyly.storybar.data.managers.storage.SeenStateSharedPreferencesManager
import com.fentavio.storyly.storybar.util.formatter.CountdownFormatter
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StoryBarDataTest {

    /**
     * Waits for the given number of loads and takes the group ids of the last payload. With the
     * default of one, these are the first load's ids.
     */
    private fun groupIds(rig: StoryBarRig, loads: Int = 1) = rig.awaitLoads(loads).last().groups.map { it.uniqueId }

    /** Edits the sample's groups (w_content.groups) before the provider gets them. */
    private fun sampleWith(edit: (List<JsonObject>) -> List<JsonObject>): JsonObject {
        // Each call parses the stub again, so an edit never carries into another rig's sample.
        val widget = StoryBarSample.widget()
        val content = widget["w_content"]!!.jsonObject
        // The edit receives the groups as objects in file order and returns the list that replaces
        // them, so it may drop, reorder or add groups.
        val groups = edit(content["groups"]!!.jsonArray.map { it.jsonObject })
        // JsonObject is immutable, so `+` builds new maps at both levels. The edited groups go
        // into a copy of w_content, and that copy replaces w_content in a copy of the widget.
        // Every other key is kept as it was.
        return JsonObject(widget + ("w_content" to JsonObject(content + ("groups" to JsonArray(groups)))))
    }

    /**
     * Sets one key on a group or story. A Boolean stays a JSON boolean and anything else becomes a
     * JSON string, so with("x", 3) writes "3", not the number 3.
     */
    private fun JsonObject.with(key: String, value: Any) =
        JsonObject(this + (key to if (value is Boolean) JsonPrimitive(value) else JsonPrimitive(value.toString())))

    @Test
    fun providerDecodesContentAndReportsGroupsWithoutTheExpiredOne() {
        val rig = StoryBarRig()
        // single() also asserts that the unedited sample produced exactly one load.
        val payload = rig.awaitLoads().single()
        assertEquals(listOf("1", "2", "3", "4"), payload.groups.map { it.uniqueId })
        assertEquals(listOf("11", "12"), payload.groups[0].stories.map { it.uniqueId })
        assertEquals("https://example.com/shoes", payload.groups[0].stories[0].actionUrl)
        // style and badge are nullable, so a group without a badge yields null and fails the
        // equality instead of throwing.
        assertEquals("NEW", payload.groups[1].style?.badge?.text)
        assertEquals(true, payload.groups[2].pinned)
    }

    @Test
    fun hiddenGroupsAndHiddenOrExcludedStoriesAreDropped() {
        // Index 0 is marked hidden. Index 2 keeps its entry, but every story in it is marked
        // excluded. The expected ids show that both groups 1 and 3 leave the bar.
        val rig = StoryBarRig(sampleWith { groups ->
            groups.mapIndexed { i, group ->
                when (i) {
                    0 -> group.with("hidden", true)
                    2 -> JsonObject(group + ("stories" to JsonArray(group["stories"]!!.jsonArray.map { it.jsonObject.with("excluded", true) })))
                    else -> group
                }
            }
        })
        assertEquals(listOf("2", "4"), groupIds(rig))
    }

    @Test
    fun seenGroupsSortBehindUnseenOnesAndSeenStateIsReadBack() {
        // Keys follow "<group id>_<story id>": both stories of group 1 are marked, and only story
        // 31 of group 3. commit() writes synchronously, so the provider built next can read them.
        RuntimeEnvironment.getApplication().getSharedPreferences(SEEN_STATE_PREFERENCES, Context.MODE_PRIVATE).edit()
            .putBoolean("1_11", true).putBoolean("1_12", true).putBoolean("3_31", true).commit()
        val rig = StoryBarRig()
        val groups = rig.awaitLoads().single().groups
        // Groups 1 and 3 move behind 2 and 4 and keep their relative order. Group 3 counts as seen
        // with only story 31 marked.
        assertEquals(listOf("2", "4", "1", "3"), groups.map { it.uniqueId })
        assertEquals(listOf(false, false, true, true), groups.map { it.seen })
    }

    @Test
    fun nudgeGroupsLeaveTheBarForTheNudgeManager() {
        // Only the fourth group, id 4, is flagged as a nudge.
        val rig = StoryBarRig(sampleWith { groups -> groups.mapIndexed { i, g -> if (i == 3) g.with("nudge", true) else g } })
        assertEquals(listOf("1", "2", "3"), groupIds(rig))
        // nudgeData is nullable; without a nudge, the assertion compares null with the list and
        // fails.
        val nudge = rig.provider.storyBarDataManager.nudgeManager.nudgeData
        assertEquals(listOf("4"), nudge?.groupItems?.map { it.id })
    }

    @Test
    fun conditionalStoryShowsOnlyAfterItsAnswer() {
        // `conditions` holds a list of condition lists. This one has a single list with a single
        // entry: answer 0 for the component whose uid is img41.
        val conditional = JsonObject(
            mapOf(
                "story_id" to JsonPrimitive("42"), "title" to JsonPrimitive("If yes"),
                "conditions" to JsonArray(listOf(JsonArray(listOf(JsonObject(mapOf("uid" to JsonPrimitive("img41"), "answer" to JsonPrimitive(0)))))))
            )
        )
        val rig = StoryBarRig(sampleWith { groups ->
            groups.mapIndexed { i, g -> if (i == 3) JsonObject(g + ("stories" to JsonArray(g["stories"]!!.jsonArray + conditional))) else g }
        })
        // The gated story is still listed in the reported payload. Only its isActive flag in the
        // processor state differs.
        val before = rig.awaitLoads().single().groups.first { it.uniqueId == "4" }
        assertEquals(listOf("41", "42"), before.stories.map { it.uniqueId })
        val manager = rig.provider.storyBarDataManager
        // storyGroups[3] is group 4, and stories[1] is the appended story 42.
        assertEquals(false, manager.processor.storyGroupsState.value!!.storyGroups[3].stories[1].isActive)

        // Writes the answer into the existing state entry for img41. The entry must already exist
        // at this point, or !! throws.
        manager.conditionalManager.value.conditionalStates.value["img41"]!!.answer = 0
        // update is given the current groups and the uid whose answer changed. The next assertion
        // reads the flag it leaves on story 42.
        manager.conditionalManager.value.update(manager.processor.storyGroupsState.value!!.storyGroups, "img41")
        assertEquals(true, manager.processor.storyGroupsState.value!!.storyGroups[3].stories[1].isActive)
    }

    @Test
    fun seenStateSavedForAGroupIsReadBackOnTheNextLoad() {
        val first = StoryBarRig()
        first.awaitLoads()
        // groupItemsState holds the manager's group items, which are the objects saveSeenState
        // takes. Ids there are plain group ids.
        val group = first.provider.storyBarDataManager.groupItemsState.value!!.first { it.id == "2" }
        group.stories.forEach { it.isSeen = true }
        // A separate manager writes to the same preferences file the next rig reads, without going
        // through the provider.
        SeenStateSharedPreferencesManager(RuntimeEnvironment.getApplication()).saveSeenState(listOf(group))

        // A second rig over the same application reads those preferences on its first load. As a
        // result, group 2 moves last and reports seen.
        val groups = StoryBarRig().awaitLoads().single().groups
        assertEquals(listOf("1", "3", "4", "2"), groups.map { it.uniqueId })
        assertEquals(true, groups.last().seen)
    }

    @Test
    fun badgeCountdownFillsTheTemplateWithTheTimeLeft() {
        // Deadlines are epoch seconds. The extra 59 s and 30 s stay below the smallest printed
        // unit, so a second or two passing before format() still yields the same text, given that
        // the formatter truncates.
        val now = System.currentTimeMillis() / 1000
        assertEquals("2d 3h", CountdownFormatter("{DD}d {HH}h", now + 2 * 86400 + 3 * 3600 + 59).format())
        // With only an hours-and-minutes token, 27 h 30 s prints as 27:00; hours are not folded
        // into days.
        assertEquals("27:00", CountdownFormatter("{HH:MM}", now + 27 * 3600 + 30).format())
        // A deadline in the past prints zeros, and a null template prints hours, minutes and
        // seconds.
        assertEquals("00:00:00", CountdownFormatter(null, now - 5).format())
    }
}
