/*
 * Checks the pure rules behind the interactive layers, using static helpers rather than built
 * views. The layers come from the sample's "Tote tour" group. Covered are poll and vote
 * percentages, quiz answer states, the rating average with the user's value, countdown formatting
 * and the reminder cutoff. The last test covers conditional gating through
 * ConditionalInteractiveManager, with an answer kept in SharedPreferences. The group is decoded
 * for each test instance, and single() fails unless exactly one group has that title.
 */
package com.fentavio.storyly.videofeed

import com.fentavio.storyly.videofeed.data.StorylyCountDownLayer
import com.fentavio.storyly.videofeed.data.StorylyGroupItem
import com.fentavio.storyly.videofeed.data.StorylyItem
import com.fentavio.storyly.videofeed.data.managers.conditional.ConditionalInteractiveManager
import com.fentavio.storyly.videofeed.data.StorylyPollLayer
import com.fentavio.storyly.videofeed.data.StorylyRatingLayer
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.CarouselLayerView
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.CountdownLayerView
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.PollLayerView
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.StorylyLayerSlotView
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.StorylyLayerSlotView.AnswerState
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.votePercentages
import com.fentavio.storyly.videofeed.util.formatter.CountdownFormatter
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** Rules the interactive layers rest on, read from the sample's layers (group "Tote tour"). */
@RunWith(RobolectricTestRunner::class)
class VideoFeedLayerViewsTest {
    private val group = Json.parseToJsonElement(File("stubs/data/placements/videofeed.json").readText()).jsonObject["widgets"]!!
        .jsonArray[0].jsonObject["w_content"]!!.jsonObject["groups"]!!.jsonArray
        .map { Json.decodeFromJsonElement(StorylyGroupItem.serializer(), it) }.single { it.title == "Tote tour" }

    /**
     * Takes the first story with the title, its lazily parsed layers with nulls dropped, and the
     * last one's storylyLayer. Each story's layer of interest must therefore come last.
     */
    private fun layer(title: String) = group.stories.first { it.title == title }.parsedFeedLazy.value!!.layers!!.filterNotNull().last().storylyLayer

    @Test
    fun resultsAreWholePercentagesWithTheUsersOwnVoteCountedIn() {
        val poll = layer("Poll") as StorylyPollLayer // 6 and 4 votes
        // With -1 the user's vote is not added: 6/10 and 4/10 give 60 and 40. With 0 it adds to
        // the first: 7/11 ≈ 63.6 and 4/11 ≈ 36.4 round to 64 and 36.
        assertEquals(listOf(60, 40), PollLayerView.resultPercentages(poll, -1))
        assertEquals(listOf(64, 36), PollLayerView.resultPercentages(poll, 0))
        // A zero total gives zeros rather than dividing by zero. 1 and 2 of 3 round to 33 and 67.
        assertEquals(listOf(0, 0, 0), votePercentages(listOf(0, 0, 0)))
        assertEquals(listOf(33, 67), votePercentages(listOf(1, 2)))
    }

    @Test
    fun aQuizMarksTheRightAnswerAndTheWrongChoiceOnly() {
        // With the right answer 1 and the choice 2, option 1 is Right, option 2 is Wrong and
        // option 0 stays None.
        assertEquals(listOf(AnswerState.None, AnswerState.Right, AnswerState.Wrong), (0..2).map { StorylyLayerSlotView.answerState(1, it, 2) })
        // A right choice marks only that option.
        assertEquals(listOf(AnswerState.None, AnswerState.Right, AnswerState.None), (0..2).map { StorylyLayerSlotView.answerState(1, it, 1) })
        // A null right answer marks nothing.
        assertEquals(AnswerState.None, StorylyLayerSlotView.answerState(null, 0, 0))
    }

    @Test
    fun theRatingAverageTakesTheUsersValueAsOneMoreAnswer() {
        val rating = layer("Rating") as StorylyRatingLayer // average 70 of 9 answers
        // Nine answers averaging 70 sum to 630. Adding 100 gives 730 / 10 = 73, and adding 0 gives
        // 630 / 10 = 63.
        assertEquals(73, CarouselLayerView.averageWith(rating, 100))
        assertEquals(63, CarouselLayerView.averageWith(rating, 0))
        // A layer built from three strings alone averages to the user's value.
        assertEquals(50, CarouselLayerView.averageWith(StorylyRatingLayer("t", "Light", "x"), 50))
    }

    @Test
    fun theCountdownShowsDaysAndClockTimeAndOffersItsReminderOnlyBeforeTheNotificationTime() {
        val now = System.currentTimeMillis() / 1000
        // 90061 s is 1 day 1 h 1 min 1 s. A second passing during the call may show :00.
        assertTrue(CountdownFormatter(null, now + 90061).format() in listOf("1/01:01:01", "1/01:01:00"))
        // An end in the past shows zero time.
        assertEquals("00:00:00", CountdownFormatter(null, now - 5).format())
        val countdown = layer("Countdown") as StorylyCountDownLayer // notification at 1893455100 s
        // hasReminder takes milliseconds. The reminder is offered up to one millisecond before the
        // notification time and not at it.
        assertTrue(CountdownLayerView.hasReminder(countdown, 1893455099_000))
        assertFalse(CountdownLayerView.hasReminder(countdown, 1893455100_000))
    }

    @Test
    fun aGatedItemShowsWhenEachConditionGroupHasOneMatchingAnswerAndKeptAnswersAreReadBackOnLoad() {
        val context = RuntimeEnvironment.getApplication()
        val groups = Json.parseToJsonElement(File("stubs/data/placements/videofeed.json").readText()).jsonObject["widgets"]!!
            .jsonArray[0].jsonObject["w_content"]!!.jsonObject["groups"]!!.jsonArray.map { Json.decodeFromJsonElement(StorylyGroupItem.serializer(), it) }
        // The kept answer is written synchronously before the manager is built, so
        // registerConditions reads it back.
        context.getSharedPreferences("str-bar-poll-results", 0).edit().putInt("l601", 1).commit() // "Road", answered earlier
        val manager = ConditionalInteractiveManager(context)
        manager.registerConditions(groups)
        // With the kept answer 1, group "6"'s first and third stories are enabled and the second
        // is not.
        assertEquals(listOf(true, false, true), groups.single { it.groupId == "6" }.stories.map { it.enabled })

        // rule holds the answer index as a string, and interactiveId names the layer the answer
        // comes from.
        fun condition(id: String, answer: Int) = """{"groupId": "6", "storyId": "601", "interactiveId": "$id", "rule": "$answer", "interactiveType": "poll"}"""
        // (A=0 or B=1) and C=0: B matching alone is not enough.
        val story = Json.decodeFromString(
            StorylyItem.serializer(), """{"story_id": "9", "conditions": [[${condition("A", 0)}, ${condition("l601", 1)}], [${condition("C", 0)}]]}"""
        )
        // The story is registered inside a copy of the first group. "l601" is kept as 1, so the
        // first condition group matches, but "C" has no reaction yet.
        manager.registerConditions(listOf(groups[0].copy().apply { stories = mutableListOf(story) }))
        assertFalse(story.enabled)
        // Registration created the entry for "C". Setting its reaction to 0 satisfies the second
        // condition group as well.
        manager.conditionMaps.value["C"]!!.reaction = 0
        assertTrue(manager.evaluateStory(story))
    }
}
