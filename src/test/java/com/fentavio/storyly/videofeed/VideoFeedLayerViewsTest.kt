package com.fentavio.storyly.videofeed

import android.app.AlarmManager
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.coreinternal.localization.LocalizationManager
import com.fentavio.storyly.videofeed.analytics.AnalyticsEvent2
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.data.StorylyCountDownLayer
import com.fentavio.storyly.videofeed.data.StorylyGroupItem
import com.fentavio.storyly.videofeed.data.StorylyItem
import com.fentavio.storyly.videofeed.data.StorylyLayerItem
import com.fentavio.storyly.videofeed.data.StorylyRatingLayer
import com.fentavio.storyly.videofeed.ui.model.VideoFeedCommentComponent
import com.fentavio.storyly.videofeed.ui.model.VideoFeedComponent
import com.fentavio.storyly.videofeed.ui.model.VideoFeedPollComponent
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.ActionButtonLayerView
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.BackgroundLayerView
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.CarouselLayerView
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.CountdownLayerView
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.GifLayerView
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.ImageQuizView
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.InteractiveLayerView
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.PollLayerView
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.ReactionLayerView
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.StorylyLayerSlotView
import com.fentavio.storyly.videofeed.util.formatter.CountdownFormatter
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The player's interactive layers, each built from its sample feed item (group "Tote tour"). */
@RunWith(RobolectricTestRunner::class)
class VideoFeedLayerViewsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val config = VideoFeedConfig(STRPlacementConfig.Builder().build("token"))
    private val localization = LocalizationManager(context)
    private val group = Json.parseToJsonElement(File("stubs/data/placements/videofeed.json").readText()).jsonObject["widgets"]!!
        .jsonArray[0].jsonObject["w_content"]!!.jsonObject["groups"]!!.jsonArray
        .map { Json.decodeFromJsonElement(StorylyGroupItem.serializer(), it) }[1]

    private class Reaction(val event: AnalyticsEvent2, val component: VideoFeedComponent?, val activity: String?)

    private fun story(title: String): StorylyItem = group.stories.first { it.title == title }
    private fun layer(title: String): StorylyLayerItem = story(title).parsedFeedLazy.value!!.layers!!.filterNotNull().last()

    private fun <T : InteractiveLayerView> bind(view: T, title: String, reactions: MutableList<Reaction>): T = view.apply {
        onUserReaction = { event, _, component, payload, _ ->
            reactions += Reaction(event, component, payload?.get("activity")?.jsonPrimitive?.content)
        }
        bindLayerItem(layer(title))
    }

    @Test
    fun aPollAnswerShowsTheSharesIsSentAndStoredAndShowsAgainOnReopening() {
        val reactions = mutableListOf<Reaction>()
        val poll = bind(PollLayerView(context, config, localization), "Poll", reactions)
        poll.optionViews[1].performClick()
        poll.optionViews[0].performClick() // a second tap changes nothing
        assertEquals(listOf(AnalyticsEvent2.PollAnswered), reactions.map { it.event })
        assertEquals(1, (reactions[0].component as VideoFeedPollComponent).selectedOptionIndex)
        assertEquals(listOf("Trail 55%", "Road 45%"), poll.optionViews.map { it.text.toString() })
        assertEquals(1, context.getSharedPreferences("str-bar-poll-results", 0).getInt("l211", -1))

        val reopened = bind(PollLayerView(context, config, localization), "Poll", mutableListOf())
        assertEquals(listOf("Trail 55%", "Road 45%"), reopened.optionViews.map { it.text.toString() })
    }

    @Test
    fun aQuizMarksTheRightAndTheWrongAnswerWithConfettiOnlyWhenRight() {
        val reactions = mutableListOf<Reaction>()
        val quiz = bind(StorylyLayerSlotView(context, config, localization), "Quiz", reactions)
        quiz.optionViews[2].performClick()
        assertEquals(AnalyticsEvent2.QuizAnswered, reactions.single().event)
        assertEquals("2", reactions.single().activity)
        assertEquals(listOf("Canvas 18%", "Nylon 45%", "Cotton 36%"), quiz.optionViews.map { it.text.toString() })
        assertFalse(quiz.confettiView!!.isBursting)
        assertEquals(
            listOf(StorylyLayerSlotView.AnswerState.None, StorylyLayerSlotView.AnswerState.Right, StorylyLayerSlotView.AnswerState.Wrong),
            (0..2).map { StorylyLayerSlotView.answerState(1, it, 2) }
        )
        assertEquals(StorylyLayerSlotView.AnswerState.None, StorylyLayerSlotView.answerState(null, 0, 0))

        context.getSharedPreferences("str-bar-quiz-results", 0).edit().clear().commit()
        val right = bind(StorylyLayerSlotView(context, config, localization), "Quiz", mutableListOf())
        right.optionViews[1].performClick()
        assertTrue(right.confettiView!!.isBursting)
    }

    @Test
    fun anImageQuizAnswerIsSentAndStoredInItsOwnFile() {
        val reactions = mutableListOf<Reaction>()
        val quiz = bind(ImageQuizView(context, config, localization), "Image quiz", reactions)
        quiz.optionViews[2].performClick()
        assertEquals(AnalyticsEvent2.ImageQuizAnswered, reactions.single().event)
        assertEquals("64%", quiz.shareViews[2].text.toString())
        assertTrue(quiz.confettiView!!.isBursting)
        assertEquals(2, context.getSharedPreferences("str-bar-image-quiz-results", 0).getInt("l213", -1))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aRatingSendsTheValueAndShowsTheAverageWithIt() {
        val reactions = mutableListOf<Reaction>()
        val rating = bind(CarouselLayerView(context, config, localization), "Rating", reactions)
        rating.slider.layout(0, 0, 500, 100)
        val down = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 250f, 50f, 0)
        val up = android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 500f, 50f, 0)
        rating.slider.dispatchTouchEvent(down)
        rating.slider.dispatchTouchEvent(up)
        assertEquals(AnalyticsEvent2.Rated, reactions.single().event)
        assertEquals("100", reactions.single().activity)
        assertEquals("Average: 73%", rating.averageView.text.toString())
        assertEquals(100, context.getSharedPreferences("str-bar-rating-results", 0).getInt("l214", -1))
        val layer = layer("Rating").storylyLayer as StorylyRatingLayer
        assertEquals(70, CarouselLayerView.averageWith(layer, 70))
        assertEquals(50, CarouselLayerView.averageWith(StorylyRatingLayer("t", "Light", "x"), 50))

        val reopened = bind(CarouselLayerView(context, config, localization), "Rating", mutableListOf())
        assertEquals(100, reopened.slider.progress)
        assertEquals("Average: 73%", reopened.averageView.text.toString())
    }

    @Test
    fun anEmojiChoiceIsSentAndStored() {
        val reactions = mutableListOf<Reaction>()
        val emoji = bind(GifLayerView(context, config), "Emoji", reactions)
        emoji.emojiViews[1].performClick()
        assertEquals(AnalyticsEvent2.EmojiClicked, reactions.single().event)
        assertEquals("\uD83D\uDD25", reactions.single().activity)
        assertEquals(1, context.getSharedPreferences("str-bar-emoji-selections", 0).getInt("l215", -1))
        assertEquals(0.4f, emoji.emojiViews[0].alpha)
    }

    @Test
    fun aCountdownShowsTheTimeLeftAndItsReminderSchedulesAndCancelsTheAlarm() {
        val reactions = mutableListOf<Reaction>()
        val countdown = bind(CountdownLayerView(context, story("Countdown"), group.groupId, config, localization), "Countdown", reactions)
        val layer = layer("Countdown").storylyLayer as StorylyCountDownLayer
        context.applicationInfo.nonLocalizedLabel = "Host app" // the notification's title
        // Formatted at bind time, which may lie one second before now.
        val timeLeft = listOf(0, 1, 2).map { CountdownFormatter(null, layer.end + it).format() }
        assertTrue(countdown.timeView.text.toString() in timeLeft)
        val alarms = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

        countdown.reminderButton.performClick()
        assertEquals(layer.notificationEnd!! * 1000, alarms.nextScheduledAlarm!!.triggerAtTime)
        assertTrue(countdown.isReminderSet)
        assertEquals("Reminder set", ShadowToast.getTextOfLatestToast())

        countdown.reminderButton.performClick()
        assertNull(alarms.nextScheduledAlarm)
        assertFalse(countdown.isReminderSet)
        assertEquals(
            listOf(AnalyticsEvent2.CountdownReminderAdded, AnalyticsEvent2.CountdownReminderRemoved), reactions.map { it.event }
        )
        assertFalse(CountdownLayerView.hasReminder(layer, (layer.notificationEnd!! + 1) * 1000))
    }

    @Test
    fun aCommentIsSentWithItsTextAndEndsTheInteraction() {
        val reactions = mutableListOf<Reaction>()
        val comment = bind(BackgroundLayerView(context, config), "Comment", reactions)
        var interaction = ""
        comment.onUserInteractionEnded = { interaction = "ended" }
        comment.inputText.setText("  Do you ship abroad?  ")
        comment.sendButton.performClick()
        val sent = reactions.single { it.event == AnalyticsEvent2.CommentSent }
        assertEquals("Do you ship abroad?", (sent.component as VideoFeedCommentComponent).text)
        assertEquals("", comment.inputText.text.toString())
        assertEquals("ended", interaction)
        assertEquals(3, comment.maxLines)
        assertEquals(3, comment.inputText.maxLines)
    }

    @Test
    fun aPromoCodeTapCopiesTheCodeAndSaysSo() {
        val reactions = mutableListOf<Reaction>()
        val promo = bind(ReactionLayerView(context, config, localization), "Promo code", reactions)
        promo.codeView.performClick()
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("RUN20", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("Code copied", ShadowToast.getTextOfLatestToast())
        assertEquals(AnalyticsEvent2.PromoCodeCopied, reactions.single().event)
    }

    @Test
    fun aSwipeUpHandsTheLinkToTheActionCallback() {
        val swipe = ActionButtonLayerView(context, config, localization)
        val clicked = mutableListOf<String?>()
        swipe.onUserActionClicked = { _, url, _ -> clicked += url }
        swipe.bindLayerItem(layer("Swipe up"))
        val down = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10f, 500f, 0)
        val up = android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 10f, 100f, 0)
        swipe.labelView.dispatchTouchEvent(down)
        swipe.labelView.dispatchTouchEvent(up)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<String?>("https://example.invalid/tote"), clicked)
    }
}
