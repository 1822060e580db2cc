/*
 * Drives the player through an open target rule. open builds a provider with a rule for the given
 * group, loads the layers stub with media on a local file URL, attaches the widget and waits for
 * the player dialog. The helpers then find the current page and its layer views. Host events and
 * actions are kept in fields of the test instance, and analytics posts go to the local server,
 * which stop closes after each test. The last test uses ConditionalDataManager alone to pin down
 * how condition lists decide isActive.
 */
package com.fentavio.storyly.storybar

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import android.view.View
import com.fentavio.storyly.core.analytics.error.STRErrorPayload
import com.fentavio.storyly.core.analytics.event.STREventPayload
import com.fentavio.storyly.core.data.model.STRPayload
import com.fentavio.storyly.coreinternal.data.model.rule.RuleTarget
import com.fentavio.storyly.coreinternal.ui.STRWidget
import com.fentavio.storyly.coreinternal.ui.STRWidgetListener
import com.fentavio.storyly.storybar.analytics.event.StoryBarEvent
import com.fentavio.storyly.storybar.analytics.event.StoryBarEventPayload
import com.fentavio.storyly.storybar.data.model.StoryBarPayload
import com.fentavio.storyly.storybar.ui.model.StoryPollComponent
import com.fentavio.storyly.storybar.ui.presenter.layer.ButtonActionLayerView
import com.fentavio.storyly.storybar.ui.presenter.layer.SwipeActionLayerView
import com.fentavio.storyly.test.LocalHttpServer
import org.junit.After
import org.junit.Assert.assertTrue
import com.fentavio.storyly.core.STRWidgetType
import com.fentavio.storyly.core.config.placement.STRNetworkConfig
import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.coreinternal.STRWidgetFactory
import com.fentavio.storyly.coreinternal.data.managers.network.InternalWidgetData
import com.fentavio.storyly.coreinternal.data.managers.network.ResponseDataSource
import com.fentavio.storyly.coreinternal.data.model.STRWidgetData
import com.fentavio.storyly.storybar.config.StoryBarConfig
import com.fentavio.storyly.storybar.data.StoryCondition
import com.fentavio.storyly.storybar.data.StoryItem
import com.fentavio.storyly.storybar.data.managers.conditional.ConditionalDataManager
import com.fentavio.storyly.storybar.data.managers.conditional.ConditionalEntry
import com.fentavio.storyly.storybar.data.provider.StoryBarDataProvider
import com.fentavio.storyly.storybar.ui.StoryBarWidget
import com.fentavio.storyly.storybar.ui.model.STRStoryBarPlayMode
import com.fentavio.storyly.storybar.ui.presenter.StoryBarPresenter
import com.fentavio.storyly.storybar.ui.presenter.StoryPresenterDialog
import com.fentavio.storyly.storybar.ui.presenter.layer.ChildLayer
import com.fentavio.storyly.storybar.ui.presenter.layer.StoryBarLayerPresenter
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The interactive layers through the real widget (the sample's layer widget, w_id 2, opened by an open rule, so
 * the widget is the player alone): actions and answers reach the host and the analytics endpoint, and an answer to
 * the `Choose` group's poll changes the stories that follow at once.
 */
@RunWith(RobolectricTestRunner::class)
class StoryConditionalTest {
    private val host = "file://" + File("stubs/data").absolutePath
    /**
     * Each test instance gets its own server, closed in stop.
     */
    private val server = LocalHttpServer()
    private val events = mutableListOf<StoryBarEventPayload>()
    private val actions = mutableListOf<String>()

    @After
    fun stop() = server.close()

    /**
     * idleFor advances the clock by ms and runs the tasks that fall due. idle then runs anything
     * posted for now.
     */
    private fun idle(ms: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Up to 300 tries, each with 10 ms of looper time and a 10 ms sleep. The error names what was
     * awaited.
     */
    private fun await(what: String, done: () -> Boolean) {
        repeat(300) { if (done()) return; idle(10); Thread.sleep(10) }
        error("no $what")
    }

    /** The factory's widget, loaded with the layer widget, its open rule showing the group [groupId]. */
    private fun open(groupId: String): StoryPresenterDialog {
        val factory = java.util.ServiceLoader.load(STRWidgetFactory::class.java).single { it.type == STRWidgetType.StoryBar }
        // The factory's own rule manager, passed to the provider below so the rule reaches it.
        val rules = factory.createRuleManager()
        // The rule is added before the provider exists, so it is in place when the data first
        // arrives.
        rules.addTargetRule(StoryBarSample.json.decodeFromString(RuleTarget.serializer(),
            """{"t_w_id":2,"t_w_type":"story_bar","t_action":"open","t_info":{"sg":"$groupId"}}"""))
        val provider = factory.createProvider(RuntimeEnvironment.getApplication(), rules) as StoryBarDataProvider
        val url = server.url
        // As in StoryBarRig, the config is set before setData.
        provider.config = StoryBarConfig(
            STRPlacementConfig.Builder().setNetworkConfig(STRNetworkConfig("$url/p/{token}", "$url/analytics/{token}", "$url/pr/{token}")).build("storybar")
        )
        // Only the first widget of the layers stub is used, with {{host}} set to the file URL.
        val sample = StoryBarSample.json.parseToJsonElement(File("stubs/data/placements/storylayers.json").readText().replace("{{host}}", host))
            .jsonObject["widgets"]!!.jsonArray[0]
        provider.setData(InternalWidgetData(StoryBarSample.json.decodeFromJsonElement(STRWidgetData.serializer(), sample), ResponseDataSource.Network))
        // A non-null groupItemsState marks the first load.
        await("load") { provider.storyBarDataManager.groupItemsState.value != null }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val widget = factory.create(activity, provider) as StoryBarWidget
        widget.trackingEnabled = true // as STRPlacementView does once the widget is on screen
        // The listener is set before the widget enters the view tree, so the first events are
        // recorded.
        widget.listener = object : STRWidgetListener {
            override fun onWidgetReady(widget: STRWidget, ratio: Float) = Unit
            override fun onFail(widget: STRWidget, payload: STRErrorPayload) = Unit
            override fun onEvent(widget: STRWidget, payload: STREventPayload) { events += payload as StoryBarEventPayload }
            override fun onActionClicked(widget: STRWidget, url: String, payload: STRPayload) { actions += url }
            override fun onVisibilityChange(widget: STRWidget, isVisible: Boolean) = Unit
        }
        // Once attached, the widget follows the open rule and shows the player as a dialog.
        activity.setContentView(FrameLayout(activity).apply { addView(widget, FrameLayout.LayoutParams(360, 100)) })
        // getLatestDialog may return null or another dialog type, hence the safe cast.
        await("player") { (ShadowDialog.getLatestDialog() as? StoryPresenterDialog)?.isShowing == true }
        return ShadowDialog.getLatestDialog() as StoryPresenterDialog
    }

    /**
     * The !! fails if no page exists yet for the selected index.
     */
    private fun page(dialog: StoryPresenterDialog): StoryBarPresenter =
        dialog.presenterView.getPresenter(dialog.presenterView.selectedStorylyGroupIndex)!!

    /**
     * Looks in the page's layer holder for a single StoryBarLayerPresenter and returns its direct
     * children of type T. No container, or several, gives an empty list.
     */
    private inline fun <reified T : View> layers(page: StoryBarPresenter): List<T> =
        (0 until page.binding.stLayerHolder.childCount).map { page.binding.stLayerHolder.getChildAt(it) }
            .filterIsInstance<StoryBarLayerPresenter>().singleOrNull()
            ?.let { c -> (0 until c.childCount).map { c.getChildAt(it) }.filterIsInstance<T>() }.orEmpty()

    /**
     * The first match or null, so it can serve as an await condition.
     */
    private inline fun <reified T : View> layer(page: StoryBarPresenter): T? = layers<T>(page).firstOrNull()

    /** The event types the analytics endpoint received. */
    private fun tracked() = server.received.filter { it.path == "/analytics/storybar" }
        .map { StoryBarSample.json.parseToJsonElement(it.body).jsonObject["payload"]!!.jsonObject["event_type"].toString().trim('"') }

    @Test
    fun aButtonAndASwipeUpReachOnActionClickedAndAreTrackedAsTheirEvents() {
        val page = page(open("61"))
        await("layers") { layer<ButtonActionLayerView>(page) != null }
        // The click goes to the layer's first child, not to the layer itself.
        layer<ButtonActionLayerView>(page)!!.getChildAt(0).performClick()
        // the link and the swipe-up layer (both swipe action views), in the sample's order
        layers<SwipeActionLayerView>(page).forEach { it.performClick() }
        // The URLs appear in click order, the button's first.
        assertEquals(listOf("https://example.com/shop", "https://example.com/guide", "https://example.com/swipe"), actions)
        val layerEvents = listOf(StoryBarEvent.StoryButtonActionClicked, StoryBarEvent.StoryLinkClicked, StoryBarEvent.StorySwipeActionClicked)
        // Filtering drops other events, such as the player showing. The three layer events must
        // arrive in click order.
        assertEquals(layerEvents, events.map { it.event }.filter { it in layerEvents })
        // SwipeActionClicked comes from the last click, so it is awaited. The next assertion
        // checks all three in any order.
        await("analytics") { tracked().contains("SwipeActionClicked") }
        assertTrue(tracked().containsAll(listOf("ButtonActionClicked", "SwipeActionClicked", "LinkClicked")))
    }

    @Test
    fun answeringTheGatingPollChangesTheFollowingStoryAndAddsTheGroupItOpens() {
        val dialog = open("65")
        val page = page(dialog)
        await("poll") { layer<ChildLayer>(page) != null }
        // no answer yet: the poll story alone, one bar; the group gated on the answer is not in the player
        assertEquals(listOf("651"), page.storylyGroupItem!!.stories.map { it.id })
        // One progress bar in the header, one per story.
        assertEquals(1, page.header.stHeaderPagerView.childCount)
        assertEquals(false, dialog.storyGroupItems.any { it.id == "60" })

        // Answers with the second option, index 1.
        layer<ChildLayer>(page)!!.optionViews[1].performClick()
        // the answer reaches the host and the analytics endpoint
        val answered = events.single { it.event == StoryBarEvent.StoryPollAnswered }
        // The reported component carries the selected index, matching the clicked option.
        assertEquals(1, ((answered.payload as StoryBarPayload).component as StoryPollComponent).selectedOptionIndex)
        await("analytics") { tracked().contains("PollAnswered") }
        // at once: the hikers' story follows the poll, with its bar
        assertEquals(listOf("651", "653"), page.storylyGroupItem!!.stories.map { it.id })
        // The new story adds a second progress bar.
        assertEquals(2, page.header.stHeaderPagerView.childCount)
        // through the data pipeline: the group the answer opens joins the open player after the shown one
        await("merged group") { dialog.storyGroupItems.any { it.id == "60" } }
        // takeLast(2) checks that group 60 follows 65 directly, at the end of the list.
        assertEquals(listOf("65", "60"), dialog.presenterView.storylyGroupItems.map { it.id }.takeLast(2))
        // Moves from the poll story to story 653.
        page.onNextClick(true)
        assertEquals("653", page.currentStoryItem!!.id)
        // From the last story, the player moves to the next group after some time, so each check
        // advances the clock by 500 ms.
        page.onNextClick(true)
        await("next group") { idle(500); page(dialog).storylyGroupItem?.id == "60" }
        assertEquals("601", page(dialog).currentStoryItem!!.id)
    }

    @Test
    fun aStoryIsActiveWhenEachConditionListHasOneMetAnswer() {
        // The manager is used alone, without a provider.
        val manager = ConditionalDataManager(RuntimeEnvironment.getApplication())
        // Builds a StoryItem with id "s" whose condition lists are the given lists of (uid,
        // answer) pairs.
        fun story(vararg anyOf: List<Pair<String, Int>>) = StoryItem(
            "s", conditions = anyOf.map { list -> list.map { (uid, answer) -> StoryCondition(uid, answer) } }
        )
        fun answers(vararg given: Pair<String, Int?>) {
            // Replaces every state at once. A null answer stands for a component not answered yet.
            manager.conditionalStates.value = given.associate { (uid, answer) -> uid to ConditionalEntry("quiz", answer, LinkedHashSet()) }
        }
        // The first list is met if poll is 0 or quiz is 2. The second is met if iquiz is 1.
        val gated = story(listOf("poll" to 0, "quiz" to 2), listOf("iquiz" to 1))
        // poll misses, but quiz meets the first list and iquiz meets the second, so the story is
        // active.
        answers("poll" to 1, "quiz" to 2, "iquiz" to 1)
        manager.applyConditions(gated)
        assertEquals(true, gated.isActive)
        // one list without a met answer (or without an answer yet) keeps the story out
        answers("poll" to 0, "quiz" to null, "iquiz" to 0)
        manager.applyConditions(gated)
        assertEquals(false, gated.isActive)
        // Only poll is answered. The first list is met, but iquiz has no entry at all, so the
        // second list is not.
        answers("poll" to 0)
        manager.applyConditions(gated)
        assertEquals(false, gated.isActive)
        // a story without conditions is always active
        val plain = story().also { it.isActive = false }
        // The flag is set back to true from false, so applyConditions writes it both ways.
        manager.applyConditions(plain)
        assertEquals(true, plain.isActive)
    }
}
