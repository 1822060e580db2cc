/*
 * Runs the interactive layers end to end in the feed player. The widget is built through the
 * factory found by ServiceLoader and fed the stub placement. The placement's host placeholders are
 * rewritten so media goes to a socket that never answers and everything else to a LocalHttpServer.
 * Each test calls start, opens a group and story with open, then drives the layer that open finds
 * by walking the presenter window's views. Results are checked in the layer's views, the
 * listener's events and URLs, the analytics posts the server received and the SharedPreferences
 * the answers are kept in. await and idle advance the main looper in 16 ms frames.
 */
package com.fentavio.storyly.videofeed

import android.app.Activity
import android.app.AlarmManager
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.fentavio.storyly.core.STRWidgetType
import com.fentavio.storyly.core.analytics.error.STRErrorPayload
import com.fentavio.storyly.core.analytics.event.STREventPayload
import com.fentavio.storyly.core.config.placement.STRNetworkConfig
import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.core.data.model.STRPayload
import com.fentavio.storyly.coreinternal.STRWidgetFactory
import com.fentavio.storyly.coreinternal.data.managers.network.InternalWidgetData
import com.fentavio.storyly.coreinternal.data.managers.network.ResponseDataSource
import com.fentavio.storyly.coreinternal.data.model.STRWidgetData
import com.fentavio.storyly.coreinternal.ui.STRWidget
import com.fentavio.storyly.coreinternal.ui.STRWidgetListener
import com.fentavio.storyly.test.LocalHttpServer
import com.fentavio.storyly.videofeed.analytics.event.VideoFeedEventPayload
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.data.provider.VideoFeedDataProvider
import com.fentavio.storyly.videofeed.ui.STRVideoFeedWidget
import com.fentavio.storyly.videofeed.ui.model.STRVideoFeedPlayMode
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.InteractiveLayerView
import com.fentavio.storyly.videofeed.ui.group.ReelsGroupView
import com.fentavio.storyly.videofeed.ui.model.VideoFeedCommentComponent
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.ActionButtonLayerView
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.BackgroundLayerView
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.CarouselLayerView
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.CountdownLayerView
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.GifLayerView
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.ImageQuizView
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.PollLayerView
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.ReactionLayerView
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.StorylyLayerSlotView
import com.fentavio.storyly.videofeed.util.formatter.CountdownFormatter
import com.fentavio.storyly.videofeed.util.ui.slider.ParticleDrawable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration

/** The interactive layers in the feed player: the factory's widget opens a sample feed item and its layer is used. */
@RunWith(RobolectricTestRunner::class)
class VideoFeedLayersPlayerTest {
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * One server per test instance, closed in stop. Its URL also replaces the stub's host
     * placeholder.
     */
    private val server = LocalHttpServer()
    /** Takes the videos' connections and never answers, so the items stay on their video's first frame. */
    private val videos = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
    /**
     * Filled by onEvent. events gives their names, which carry a "VideoFeedItem" prefix that
     * analytics event types lack.
     */
    private val payloads = mutableListOf<VideoFeedEventPayload>()
    private val events get() = payloads.map { it.event.name }
    /**
     * URLs passed to onActionClicked, in order.
     */
    private val actions = mutableListOf<String>()
    /**
     * Set in start, so every test must call start before open, close or shown.
     */
    private lateinit var widget: STRVideoFeedWidget
    /**
     * Set by onWidgetReady. start waits on it before returning.
     */
    private var ready = false

    @After
    fun stop() {
        server.close()
        videos.close()
    }

    /** Runs the main looper, its clock moving a frame at a time, until [done] holds. */
    private fun await(what: () -> String = { "" }, done: () -> Boolean) {
        // At most 300 rounds, about 4.8 s of looper time. The 5 ms real sleep lets background work
        // such as HTTP posts move between frames.
        repeat(300) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(5)
        }
        // done is checked once more after the last frame. what is called only here, to build the
        // failure message.
        if (!done()) throw AssertionError("not reached: ${what()}")
    }

    /**
     * Ten 16 ms frames with no condition, to let pending main-thread work run.
     */
    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }

    /** The widget as the placement makes it, given the sample feed with [extraGroups] added. */
    private fun start(vararg extraGroups: String) {
        // The clip URL is replaced first so it points at the silent socket. Reversed, the general
        // replacement would send the clip to the HTTP server instead.
        val sample = json.parseToJsonElement(File("stubs/data/placements/videofeed.json").readText()
            .replace("{{host}}/media/clip.mp4", "http://127.0.0.1:${videos.localPort}/clip.mp4").replace("{{host}}", server.url))
            .jsonObject["widgets"]!!.jsonArray[0].jsonObject
        val content = sample["w_content"]!!.jsonObject
        // Extra groups go after the sample's, and nothing is filtered here, so the "Pick a path"
        // group stays in.
        val groups = JsonArray(content["groups"]!!.jsonArray + extraGroups.map { json.parseToJsonElement(it) })
        // single() throws unless exactly one registered factory has the VideoFeed type.
        val factory = java.util.ServiceLoader.load(STRWidgetFactory::class.java).single { it.type == STRWidgetType.VideoFeed }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Provider, rule manager, config and widget all come from the factory, as a placement
        // makes them.
        val provider = factory.createProvider(activity, factory.createRuleManager()) as VideoFeedDataProvider
        provider.config = factory.createConfig(
            STRPlacementConfig.Builder().setNetworkConfig(
                STRNetworkConfig("${server.url}/placement/{token}", "${server.url}/analytics/{token}", "${server.url}/product/{token}")
            ).build("videofeed")
        ) as VideoFeedConfig
        widget = factory.create(activity, provider) as STRVideoFeedWidget
        // Tracking is on, so analytics posts reach the local server where tracked() reads them.
        widget.trackingEnabled = true
        widget.listener = object : STRWidgetListener {
            override fun onWidgetReady(widget: STRWidget, ratio: Float) { ready = true }
            override fun onFail(widget: STRWidget, payload: STRErrorPayload) = Unit
            // The cast throws for any payload that is not a VideoFeedEventPayload.
            override fun onEvent(widget: STRWidget, payload: STREventPayload) { payloads += payload as VideoFeedEventPayload }
            override fun onActionClicked(widget: STRWidget, url: String, payload: STRPayload) { actions += url }
            override fun onVisibilityChange(widget: STRWidget, isVisible: Boolean) = Unit
        }
        // A fixed 720 × 400 px widget in the activity's content view.
        activity.setContentView(FrameLayout(activity).apply { addView(widget, FrameLayout.LayoutParams(720, 400)) })
        val widgetData = JsonObject(sample + ("w_content" to JsonObject(content + ("groups" to groups))))
        // Giving the data starts the load. start returns only once onWidgetReady has fired.
        provider.setData(InternalWidgetData(json.decodeFromJsonElement(STRWidgetData.serializer(), widgetData), ResponseDataSource.Network))
        await { ready }
    }

    /** Opens the player on [story] of [group] and gives the interactive layer it shows. */
    private inline fun <reified T : InteractiveLayerView> open(group: String, story: String): T {
        widget.open(group, story, STRVideoFeedPlayMode.Default)
        // T's name goes into the failure message.
        await({ "no ${T::class.simpleName} shown" }) { shown<T>() != null }
        return shown<T>()!!
    }

    private inline fun <reified T : InteractiveLayerView> shown(): T? =
        widget.feedPresenter?.window?.decorView?.let { views(it) }?.filterIsInstance<T>()?.firstOrNull()

    private fun close() {
        // dismiss is followed by idle frames so the next open does not overlap the closing player.
        widget.feedPresenter!!.dismiss()
        idle()
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /** The event types the analytics endpoint received. */
    private fun tracked(): List<String> = server.received.filter { it.path == "/analytics/videofeed" }
        .map { json.parseToJsonElement(it.body).jsonObject["payload"]!!.jsonObject["event_type"]!!.jsonPrimitive.content }

    @Test
    fun pollQuizImageQuizRatingAndEmojiAnswersAreShownSentAndShownAgainOnReopening() {
        start()
        val poll = open<PollLayerView>("2", "211")
        poll.optionViews[1].performClick()
        // The option texts show name and percentage, with the user's vote counted in.
        assertEquals(listOf("Trail 55%", "Road 45%"), poll.optionViews.map { it.text.toString() })
        close()
        val quiz = open<StorylyLayerSlotView>("2", "212")
        quiz.optionViews[1].performClick()
        assertEquals(listOf("Canvas 18%", "Nylon 55%", "Cotton 27%"), quiz.optionViews.map { it.text.toString() })
        // A quiz answer also starts the confetti burst.
        assertTrue(quiz.confettiView!!.isBursting)
        close()
        val imageQuiz = open<ImageQuizView>("2", "213")
        imageQuiz.optionViews[2].performClick()
        // The image quiz shows its percentages in separate share views.
        assertEquals("64%", imageQuiz.shareViews[2].text.toString())
        close()
        val rating = open<CarouselLayerView>("2", "214")
        // The slider is laid out 500 px wide so the touch coordinates have meaning. Releasing at x
        // = 500, its right edge, stores 100, as the kept values check.
        rating.slider.layout(0, 0, 500, 100)
        rating.slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 250f, 50f, 0))
        rating.slider.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 500f, 50f, 0))
        assertEquals("Average: 73%", rating.averageView.text.toString())
        // the release sends the emoji burst over the window
        val overlay = ReflectionHelpers.getField<Any>(rating.slider.rootView.overlay, "mOverlayViewGroup")
        assertTrue(ReflectionHelpers.getField<List<Any>?>(overlay, "mDrawables").orEmpty().any { it is ParticleDrawable })
        close()
        val emoji = open<GifLayerView>("2", "215")
        emoji.emojiViews[1].performClick()
        // After tapping the second emoji the first dims to 0.4, while the chosen one stays at full
        // alpha.
        assertEquals(listOf(0.4f, 1f), emoji.emojiViews.take(2).map { it.alpha })
        close()

        val sent = listOf("PollAnswered", "QuizAnswered", "ImageQuizAnswered", "Rated", "EmojiClicked")
        // Listener events carry the prefix and analytics event types do not. The filter keeps only
        // these five, in the order they were answered.
        assertEquals(sent.map { "VideoFeedItem$it" }, events.filter { it.removePrefix("VideoFeedItem") in sent })
        await { tracked().containsAll(sent) }
        // Each answer is kept in the file "str-bar-<name>" under "l" plus the story id. The values
        // are the choices made above: option 1, option 1, option 2, rating 100 and emoji 1.
        val kept = listOf("poll-results" to "l211", "quiz-results" to "l212", "image-quiz-results" to "l213", "rating-results" to "l214", "emoji-selections" to "l215")
        assertEquals(listOf(1, 1, 2, 100, 1), kept.map { (file, id) -> widget.context.getSharedPreferences("str-bar-$file", 0).getInt(id, -1) })
        // Reopened, each item shows the kept answer.
        assertEquals(listOf("Trail 55%", "Road 45%"), open<PollLayerView>("2", "211").optionViews.map { it.text.toString() })
        close()
        assertEquals("Nylon 55%", open<StorylyLayerSlotView>("2", "212").optionViews[1].text.toString())
        close()
        assertEquals("64%", open<ImageQuizView>("2", "213").shareViews[2].text.toString())
        close()
        assertEquals("Average: 73%", open<CarouselLayerView>("2", "214").averageView.text.toString())
        close()
        // Emoji 1 is still chosen, so emoji 0 shows dimmed.
        assertEquals(0.4f, open<GifLayerView>("2", "215").emojiViews[0].alpha)
    }

    @Test
    fun aCountdownShowsTheTimeLeftAndItsReminderSchedulesAndCancelsTheNotification() {
        start()
        val countdown = open<CountdownLayerView>("2", "216")
        // Formatted when bound, which may lie a second or two before now.
        assertTrue(countdown.timeView.text.toString() in (0..2).map { CountdownFormatter(null, 1893456000L + it).format() })
        // Set before the click, since the reminder's notification takes this label as its title.
        widget.context.applicationInfo.nonLocalizedLabel = "Host app" // the notification's title
        val alarms = shadowOf(widget.context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        countdown.reminderButton.performClick()
        // The alarm fires at the notification time, 900 s before the countdown's end, given in
        // milliseconds.
        assertEquals(1893455100_000L, alarms.scheduledAlarms.single().triggerAtTime)
        // A second tap on the same button removes the reminder and its alarm.
        countdown.reminderButton.performClick()
        assertEquals(0, alarms.scheduledAlarms.size)
        await { tracked().containsAll(listOf("CountdownReminderAdded", "CountdownReminderRemoved")) }
        assertTrue(events.containsAll(listOf("VideoFeedItemCountdownReminderAdded", "VideoFeedItemCountdownReminderRemoved")))
    }

    @Test
    fun aCommentIsSentWithItsTextWithinItsLineLimit() {
        start()
        val comment = open<BackgroundLayerView>("2", "217")
        comment.inputText.setText("Do you\nship\nabroad?")
        // The cursor is moved to the end so the newline is inserted after the third line.
        comment.inputText.setSelection(comment.inputText.length())
        comment.inputText.text!!.insert(comment.inputText.selectionEnd, "\n") // a fourth line is refused
        assertEquals("Do you\nship\nabroad?", comment.inputText.text.toString())
        comment.sendButton.performClick()
        await { "CommentSent" in tracked() }
        val sent = payloads.single { it.event.name == "VideoFeedItemCommentSent" }
        // The sent component carries the exact three-line text.
        assertEquals("Do you\nship\nabroad?", (sent.payload.component as VideoFeedCommentComponent).text)
    }

    @Test
    fun aPromoCodeTapCopiesTheCodeAndSaysSo() {
        start()
        // One tap on the code both copies it and shows a toast.
        open<ReactionLayerView>("2", "218").codeView.performClick()
        val clipboard = widget.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("RUN20", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("Code copied", ShadowToast.getTextOfLatestToast())
        await { "PromoCodeCopied" in tracked() }
    }

    @Test
    fun aSwipeUpReachesOnActionClicked() {
        start()
        val swipe = open<ActionButtonLayerView>("2", "219")
        // A drag on the label from y = 500 up to y = 100 within 10 ms counts as the swipe up.
        swipe.labelView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 500f, 0))
        swipe.labelView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10f, 100f, 0))
        await { actions.isNotEmpty() }
        // The action URL reaches the listener once.
        assertEquals(listOf("https://example.invalid/tote"), actions)
    }

    @Test
    fun anAnswerThatGatesLaterItemsChangesWhichFollowAndTheOpenFeedTakesInTheGroupItOpens() {
        // Besides the sample's "Pick a path" items, a group whose only item waits for the answer "Trail".
        start("""{"group_id": 8, "title": "Trail extras", "icon_image_url": "x", "stories": [{"story_id": 801, "type": 2,
            "conditions": [[{"groupId": "6", "storyId": "601", "interactiveId": "l601", "rule": "0", "interactiveType": "poll"}]]}]}""")
        val poll = open<PollLayerView>("6", "601")
        val presenter = widget.feedPresenter!!
        val page = views(presenter.window!!.decorView).filterIsInstance<ReelsGroupView>().single { it.storylyGroupItem?.groupId == "6" }
        // Before the answer, the open page of group "6" holds only story "601".
        assertEquals(listOf("601"), page.storylyGroupItem!!.stories.map { it.storyId })
        // Group "8" is not yet in the open feed's list.
        assertTrue(presenter.storylyGroupItems.none { it.groupId == "8" })

        // Answer 0 is "Trail" and satisfies group "8"'s condition.
        poll.optionViews[0].performClick()
        // The open page takes in the newly enabled story "602" at once.
        assertEquals(listOf("601", "602"), page.storylyGroupItem!!.stories.map { it.storyId })
        // Group "8" joins the presenter's list only asynchronously, hence the wait.
        await({ presenter.storylyGroupItems.map { it.groupId }.toString() }) { presenter.storylyGroupItems.any { it.groupId == "8" } }
        val feed = widget.verticalFeedDataManager.processedWidgetData.value!!.groupItems
        // With answer 0, group "6"'s second story is enabled and its third is not. In the other
        // test, the kept answer 1 gave the reverse.
        assertEquals(listOf(true, false), feed.single { it.groupId == "6" }.stories.drop(1).map { it.enabled })
    }
}
