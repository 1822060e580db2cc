/*
 * Robolectric tests that load the StoryBar widget from its service-loaded factory with a sample
 * payload, put it in an Activity, and open its story player by code, by deep link, by a target
 * rule and across host pause and resume. Each test builds its own widget through widget(). That
 * helper wires a provider, waits for its first load, and attaches a listener that feeds the shared
 * fails and events lists. shown() reads the latest presenter dialog to report the group and story
 * on screen. Opening, dismissing and saving all run as posted work, so every action is followed by
 * idle() before anything is checked.
 */
package com.fentavio.storyly.storybar

import android.app.Activity
import android.net.Uri
import android.os.Looper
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
import com.fentavio.storyly.coreinternal.data.model.rule.RuleTarget
import com.fentavio.storyly.coreinternal.ui.STRWidget
import com.fentavio.storyly.coreinternal.ui.STRWidgetListener
import com.fentavio.storyly.storybar.analytics.error.StoryBarError
import com.fentavio.storyly.storybar.analytics.error.StoryBarErrorPayload
import com.fentavio.storyly.storybar.analytics.event.StoryBarEvent
import com.fentavio.storyly.storybar.analytics.event.StoryBarEventPayload
import com.fentavio.storyly.storybar.config.StoryBarConfig
import com.fentavio.storyly.storybar.data.provider.StoryBarDataProvider
import com.fentavio.storyly.storybar.ui.StoryBarWidget
import com.fentavio.storyly.storybar.ui.model.STRStoryBarPlayMode
import com.fentavio.storyly.storybar.ui.presenter.StoryPresenterDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The player as the widget opens it: by code, deep link and rule, and the host's pause/resume. */
@RunWith(RobolectricTestRunner::class)
class StoryPlayerWidgetTest {
    /**
     * Failure payloads from the widget listener, in arrival order; tests compare their error kinds
     * as a list.
     */
    private val fails = mutableListOf<StoryBarErrorPayload>()
    /**
     * Widget events in arrival order; most tests only check the last one to see what the latest
     * action caused.
     */
    private val events = mutableListOf<StoryBarEvent>()

    /** The factory's widget on a fresh provider (the factory's rule manager), loaded with the sample. */
    private fun widget(vararg rules: String): StoryBarWidget {
        // single() throws unless exactly one service-loaded factory reports the StoryBar type.
        val factory = java.util.ServiceLoader.load(STRWidgetFactory::class.java).single { it.type == STRWidgetType.StoryBar }
        val ruleManager = factory.createRuleManager()
        // Rules are decoded and added before the provider is built from this rule manager. This
        // lets anOpenRuleOpensThePlayerAtItsTarget see the player open with no open() call.
        rules.forEach { ruleManager.addTargetRule(StoryBarSample.json.decodeFromString(RuleTarget.serializer(), it)) }
        val provider = factory.createProvider(RuntimeEnvironment.getApplication(), ruleManager) as StoryBarDataProvider
        val loaded = mutableListOf<Any>()
        // The listener only records loads, so the wait loop below can stop; a load failure is
        // ignored and simply leaves loaded empty.
        provider.listener = object : com.fentavio.storyly.core.listener.provider.STRDataProviderListener {
            override fun onLoad(payload: com.fentavio.storyly.core.data.model.STRDataPayload, dataSource: com.fentavio.storyly.core.data.model.STRDataSource) { loaded += payload }
            override fun onLoadFail(errorMessage: String) = Unit
        }
        provider.config = StoryBarConfig(
            STRPlacementConfig.Builder().setNetworkConfig(
                STRNetworkConfig("http://localhost:1/p/{token}", "http://localhost:1/a/{token}", "http://localhost:1/pr/{token}")
            ).build("storybar")
        )
        // The sample widget JSON is decoded and handed over as network-sourced data, which starts
        // the provider's load without any request.
        provider.setData(InternalWidgetData(StoryBarSample.json.decodeFromJsonElement(STRWidgetData.serializer(), StoryBarSample.widget()), ResponseDataSource.Network))
        // Waits up to 500 rounds of a looper run plus a 10 ms sleep, about 5 seconds, for onLoad.
        // Both are needed because the load may finish off the main thread and deliver through the
        // main looper. After the limit it carries on even if nothing has loaded.
        repeat(500) { if (loaded.isEmpty()) { idle(); Thread.sleep(10) } }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val widget = factory.create(activity, provider) as StoryBarWidget
        // The listener is set before the widget is added to the layout, so callbacks from its
        // first layout are already collected.
        widget.listener = object : STRWidgetListener {
            override fun onWidgetReady(widget: STRWidget, ratio: Float) = Unit
            override fun onFail(widget: STRWidget, payload: STRErrorPayload) { fails += payload as StoryBarErrorPayload }
            override fun onEvent(widget: STRWidget, payload: STREventPayload) { events += (payload as StoryBarEventPayload).event }
            override fun onActionClicked(widget: STRWidget, url: String, payload: STRPayload) = Unit
            override fun onVisibilityChange(widget: STRWidget, isVisible: Boolean) = Unit
        }
        // The widget gets a fixed 360 by 100 pixel box inside a plain FrameLayout that becomes the
        // Activity's content.
        activity.setContentView(FrameLayout(activity).apply { addView(widget, FrameLayout.LayoutParams(360, 100)) })
        idle(100)
        return widget
    }

    /**
     * Advances the main looper clock by ms, running anything due on the way, then runs whatever is
     * still queued for now; with ms 0 it only drains pending work.
     */
    private fun idle(ms: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The open player, its group and story on screen; null when no player shows. */
    private fun shown(): Pair<String, String>? {
        // No dialog, a dialog of another type, or a dismissed one all give null.
        val dialog = ShadowDialog.getLatestDialog() as? StoryPresenterDialog ?: return null
        if (!dialog.isShowing) return null
        val view = dialog.presenterView
        val page = view.getPresenter(view.selectedStorylyGroupIndex) ?: return null
        // The !! asserts that the selected page has both a group and a current story once a player
        // is showing.
        return page.storylyGroupItem!!.id to page.currentStoryItem!!.id
    }

    @Test
    fun openByCodeAndDeepLinkOpensThePlayerAtTheGroupAndStory() {
        val widget = widget()
        // No story id is passed, and the player is expected to start at the group's story "21".
        assertTrue(widget.open("2", null, STRStoryBarPlayMode.Default))
        idle(100)
        assertEquals("2" to "21", shown())
        assertEquals(StoryBarEvent.StoryShown, events.last())
        (ShadowDialog.getLatestDialog() as StoryPresenterDialog).dismiss()
        idle()
        assertEquals(StoryBarEvent.StoryDismissed, events.last())

        // The link names group g, story s and play mode play; both opens must return true.
        assertTrue(widget.open(Uri.parse("app://story?g=1&s=12&play=sg")))
        idle(100)
        assertEquals("1" to "12", shown())
        // play=sg plays this one group only
        assertEquals(1, (ShadowDialog.getLatestDialog() as StoryPresenterDialog).presenterView.storylyGroupItems.size)
        // Neither open in this test may have reported a failure.
        assertTrue(fails.isEmpty())
    }

    @Test
    fun anOpenRuleOpensThePlayerAtItsTarget() {
        // The rule targets group "3" and story "31" through t_info; widget() alone must leave the
        // player showing there.
        widget("""{"t_w_id":1,"t_w_type":"story_bar","t_action":"open","t_info":{"sg":"3","s":"31"}}""")
        idle(100)
        assertEquals("3" to "31", shown())
    }

    @Test
    fun anUnknownGroupOrStoryFailsWithStoryShowFailedAndOpensNothing() {
        val widget = widget()
        // Return values are ignored here; only the reported failures and the absence of a player
        // are checked.
        widget.open("nope", null, STRStoryBarPlayMode.Default)
        // The group exists but the story does not, and this still counts as a failed show.
        widget.open(Uri.parse("app://story?g=1&s=nope"))
        idle(100)
        assertNull(shown())
        // Exactly two failures, one per bad open, both StoryShowFailed.
        assertEquals(listOf(StoryBarError.StoryShowFailed, StoryBarError.StoryShowFailed), fails.map { it.error })
        // a link without a group is refused at once
        assertFalse(widget.open(Uri.parse("app://story?s=11")))
    }

    @Test
    fun closingSavesTheSeenStateAndTheBarShowsIt() {
        val widget = widget()
        widget.open("4", null, STRStoryBarPlayMode.Default)
        idle(100)
        val dialog = ShadowDialog.getLatestDialog() as StoryPresenterDialog
        // Closing uses the header's close button rather than dismiss(), so the player's own close
        // path runs and the seen state is saved.
        dialog.presenterView.getPresenter(dialog.presenterView.selectedStorylyGroupIndex)!!.header.closeButton.performClick()
        // Polls 100 times with 10 ms of looper time plus a 10 ms sleep, since the save and the bar
        // update may finish off the main thread.
        repeat(100) { idle(10); Thread.sleep(10) }
        assertFalse(dialog.isShowing)
        assertEquals(StoryBarEvent.StoryDismissed, events.last())
        // saved, and the bar's list holds the group as seen (its title takes the seen colour once the cover has loaded)
        assertEquals(mapOf("4_41" to true), RuntimeEnvironment.getApplication().getSharedPreferences("str-bar-seen-state", 0).all)
        // Of the bar's four groups only the fourth is marked seen; the list is reached through
        // listRecyclerViewOf.
        assertEquals(listOf(false, false, false, true), StoryBarWidget.listRecyclerViewOf(widget)!!.storylyGroupItems.map { it!!.isSeen })
    }

    @Test
    fun hostPauseClosesThePlayerKeepingTheStoryAndResumeReopensIt() {
        val widget = widget()
        widget.open("2", "22", STRStoryBarPlayMode.Default)
        idle(100)
        assertEquals("2" to "22", shown())
        // Host pause must close the player while remembering group "2" and story "22".
        widget.pause(null)
        idle()
        assertNull(shown())
        // Resume reopens at the same story, not at the group's first.
        widget.resume(null)
        idle(100)
        assertEquals("2" to "22", shown())
        // a second resume has nothing to reopen
        (ShadowDialog.getLatestDialog() as StoryPresenterDialog).dismiss()
        idle()
        // After an explicit dismiss nothing is remembered, so this resume must leave no player
        // showing.
        widget.resume(null)
        idle(100)
        assertNull(shown())
    }
}
