/*
 * End-to-end Robolectric tests of the full-screen player, opened the way a host app opens it.
 * widget() decodes a stub placement, picks the factory whose type matches through ServiceLoader,
 * wires provider, config, rules and a recording listener, puts the widget on screen and feeds it
 * data. opened() asks the list widget to open a group, then waits until the current page reports
 * GroupPlayState.Started. The helpers walk from presenter to pager to page to layer views. Time
 * moves through run(), which idles the main looper in 50 ms slices with short real sleeps so work
 * on other threads, such as media loading, gets wall-clock time to finish.
 */
package com.fentavio.storyly.videofeed

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.fentavio.storyly.core.analytics.error.STRErrorPayload
import com.fentavio.storyly.core.analytics.event.STREventPayload
import com.fentavio.storyly.core.config.placement.STRNetworkConfig
import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.core.config.placement.STRShareConfig
import com.fentavio.storyly.core.data.model.STRPayload
import com.fentavio.storyly.coreinternal.STRWidgetFactory
import com.fentavio.storyly.coreinternal.data.managers.network.InternalWidgetData
import com.fentavio.storyly.coreinternal.data.managers.network.ResponseDataSource
import com.fentavio.storyly.coreinternal.data.model.STRWidgetData
import com.fentavio.storyly.coreinternal.data.model.rule.RuleTarget
import com.fentavio.storyly.coreinternal.ui.STRWidget
import com.fentavio.storyly.coreinternal.ui.STRWidgetListener
import com.fentavio.storyly.coreinternal.util.font.STRTextView
import com.fentavio.storyly.videofeed.analytics.error.VideoFeedErrorPayload
import com.fentavio.storyly.videofeed.analytics.event.VideoFeedEventPayload
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.data.model.VideoFeedPayload
import com.fentavio.storyly.videofeed.data.provider.VideoFeedDataProvider
import com.fentavio.storyly.videofeed.ui.STRVideoFeedWidget
import com.fentavio.storyly.videofeed.ui.VideoFeedWidget
import com.fentavio.storyly.videofeed.ui.group.GroupPlayState
import com.fentavio.storyly.videofeed.ui.group.ReelsGroupView
import com.fentavio.storyly.videofeed.ui.group.StorylyGroupRecyclerView
import com.fentavio.storyly.videofeed.ui.model.STRVideoFeedPlayMode
import com.fentavio.storyly.videofeed.ui.presenter.StoryPresenterDialog
import com.fentavio.storyly.videofeed.ui.presenter.share.ShareDialog
import com.fentavio.storyly.videofeed.ui.presenter.sponsored.SponsoredBottomSheetDialog
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.ImageLayerView
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.LayerHost
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.TextLayerView
import com.fentavio.storyly.videofeed.ui.reelslist.ReelsTutorialView
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration
import java.util.ServiceLoader

/** The full-screen player as the widgets open it (list widget + dialog, and the full-screen type in place). */
@RunWith(RobolectricTestRunner::class)
class VideoFeedPlayerTest {
    /**
     * ignoreUnknownKeys lets the stub JSON carry fields the decoded models do not declare.
     */
    private val json = Json { ignoreUnknownKeys = true }
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * The listener fills these three lists, and the tests assert on them.
     */
    private val fails = mutableListOf<STRErrorPayload>()
    private val events = mutableListOf<VideoFeedEventPayload>()
    private val actions = mutableListOf<Pair<String, STRPayload>>()

    /** The sample with its media read from disk, so ExoPlayer and Glide load them here. */
    private fun sample(file: String = "videofeed", edit: (String) -> String = { it }) = json.parseToJsonElement(
        edit(File("stubs/data/placements/$file.json").readText()).replace("{{host}}", "file://" + File("stubs/data").absolutePath)
    ).jsonObject["widgets"]!!.jsonArray[0].jsonObject

    /**
     * Runs ms / 50 slices, with any remainder dropped: 400 gives 8 slices, 120 gives only 2 (100
     * ms), and values under 50 do nothing.
     */
    private fun run(ms: Long = 400) = repeat((ms / 50).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(5)
    }

    /**
     * Event names in the order they arrived; several asserts pass this list as their message so a
     * failure shows what was sent.
     */
    private fun names() = events.map { it.event.name }

    /** The factory's widget for the sample (its type picks the factory), on screen in the activity. */
    private fun widget(sample: JsonObject = sample(), vararg rules: String): STRWidget {
        val data = json.decodeFromJsonElement(STRWidgetData.serializer(), sample)
        // single() throws if no factory, or more than one, declares the sample's type.
        val factory = ServiceLoader.load(STRWidgetFactory::class.java).single { it.type == data.type }
        val ruleManager = factory.createRuleManager()
        // Each rule string is decoded as a RuleTarget and added to the manager before the provider
        // is created with it.
        rules.forEach { ruleManager.addTargetRule(json.decodeFromString(RuleTarget.serializer(), it)) }
        val provider = factory.createProvider(activity, ruleManager) as VideoFeedDataProvider
        // The share template's placeholders take the group and story id, so group 1, item 101
        // yields the link the share test expects.
        provider.config = factory.createConfig(
            STRPlacementConfig.Builder().setNetworkConfig(
                STRNetworkConfig("http://localhost:1/placement/{token}", "http://localhost:1/analytics/{token}", "http://localhost:1/product/{token}")
            ).setShareConfig(STRShareConfig("https://share.example/{story_group_id}/{story_id}")).build("videofeed")
        ) as VideoFeedConfig
        val widget = factory.create(activity, provider)
        widget.trackingEnabled = true
        // Records failures, events and action clicks; the events are cast to
        // VideoFeedEventPayload, so any other payload type fails the test.
        widget.listener = object : STRWidgetListener {
            override fun onWidgetReady(widget: STRWidget, ratio: Float) = Unit
            override fun onFail(widget: STRWidget, payload: STRErrorPayload) { fails += payload }
            override fun onEvent(widget: STRWidget, payload: STREventPayload) { events += payload as VideoFeedEventPayload }
            override fun onActionClicked(widget: STRWidget, url: String, payload: STRPayload) { actions += url to payload }
            override fun onVisibilityChange(widget: STRWidget, isVisible: Boolean) = Unit
        }
        // The widget fills a FrameLayout set as the activity's content, so it is attached and gets
        // a real size.
        activity.setContentView(FrameLayout(activity).apply { addView(widget, FrameLayout.LayoutParams(-1, -1)) })
        // Data is handed in as a network response; nothing is fetched from the configured hosts.
        provider.setData(InternalWidgetData(data, ResponseDataSource.Network))
        // Thirty idles with real 10 ms sleeps, then run(), give the widget time to build and bind
        // before the test goes on.
        repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        run()
        return widget
    }

    /**
     * Opens in Default mode and waits 600 ms, then waits for the page to start playing.
     */
    private fun opened(widget: STRWidget, group: String, item: String? = null): StoryPresenterDialog {
        (widget as STRVideoFeedWidget).open(group, item, STRVideoFeedPlayMode.Default)
        run(600)
        ready(page(widget.feedPresenter!!))
        return widget.feedPresenter!!
    }

    /** The current item's video layer. */
    private fun video(page: ReelsGroupView) =
        all(page.reelsLayerContainerView.findLayerView(page.reelsLayerContainerView.storylyCurrentIndex)!!).filterIsInstance<LayerHost>().single()
    /** Lets the looper run until the item's video is ready and its playback started. */
    private fun ready(page: ReelsGroupView) = repeat(100) { if (page.currentState != GroupPlayState.Started) { run(100); Thread.sleep(20) } }

    /**
     * The pager is the first child of the presenter's secondFrame; the cast fails if anything else
     * is there.
     */
    private fun pager(presenter: StoryPresenterDialog) = presenter.binding.secondFrame.getChildAt(0) as StorylyGroupRecyclerView
    /**
     * The page is the group view at the pager's selected index, which must exist.
     */
    private fun page(pager: StorylyGroupRecyclerView) = pager.getGroupView(pager.selectedStorylyGroupIndex)!!
    private fun page(presenter: StoryPresenterDialog) = page(pager(presenter))

    /**
     * Depth-first list of a view and all views under it, the parent before its children.
     */
    private fun all(view: View): List<View> =
        listOf(view) + (if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList())
    /**
     * Only views that are shown count, so hidden layers and rows are left out.
     */
    private inline fun <reified T : View> find(view: View): List<T> = all(view).filter { it.isShown }.filterIsInstance<T>()

    /**
     * A touch at (100, 100) goes straight to the page's gesture holder, as in the gesture
     * controller test.
     */
    private fun touch(page: ReelsGroupView, action: Int) =
        page.actionManager.holder!!.onTouchEvent(MotionEvent.obtain(0, 0, action, 100f, 100f, 0))

    @Test
    fun aDeepLinkAndARecipeRuleOpenThePlayerAtTheirItem() {
        val widget = widget() as STRVideoFeedWidget
        // The deep link names group 1 and item 102; the player then holds only group 1 and starts
        // on 102.
        assertTrue(widget.open(Uri.parse("https://app.example/feed?g=1&s=102&play=s")))
        run(600)
        val pager = pager(widget.feedPresenter!!)
        assertEquals(listOf("1"), pager.storylyGroupItems.map { it.groupId })
        assertEquals("102", page(pager).storylyItem!!.storyId)
        assertTrue(names().toString(), "VideoFeedGroupDeepLinkOpened" in names())

        // The rule target asks to open group 4 at item 402, and the player is already showing with
        // no open call; fails stays empty across both widgets.
        val ruled = widget(sample(), """{"t_w_id":1,"t_w_type":"video_feed","t_action":"open","t_info":{"sg":"4","s":"402"}}""")
        val presenter = (ruled as STRVideoFeedWidget).feedPresenter!!
        assertTrue(presenter.isShowing)
        assertEquals("402", page(presenter).storylyItem!!.storyId)
        assertTrue(fails.isEmpty())
    }

    @Test
    fun theItemPlaysAVerticalSwipePagesToTheNextItemAndAnItemsEndIsTrackedAndReplaysIt() {
        val presenter = opened(widget(), "1")
        val pager = pager(presenter)
        val first = page(pager)
        assertEquals(GroupPlayState.Started, first.currentState)
        assertTrue(names().toString(), "VideoFeedItemViewed" in names())

        // Index 2 holds group "2"; 1500 ms lets the smooth scroll settle and the new page start.
        pager.smoothScrollToPosition(2)
        run(1500)
        assertEquals(2, pager.selectedStorylyGroupIndex)
        assertEquals("2", page(pager).storylyGroupItem!!.groupId)
        assertEquals(GroupPlayState.Started, page(pager).currentState)

        // The end of the item's video is tracked and the item plays again from its start.
        val ends = names().count { it == "VideoFeedGroupCompleted" }
        video(page(pager)).onPlaybackCompleted()
        assertEquals(0L, video(page(pager)).player!!.currentPosition)
        assertTrue(names().count { it == "VideoFeedGroupCompleted" } > ends)
    }

    @Test
    fun aTapTogglesPlaybackALongPressPausesTheHostPausesAndResumesAndTheSeekBarSeeks() {
        val widget = widget() as STRVideoFeedWidget
        var page = page(opened(widget, "1"))
        // A single tap pauses the layer and shows the play icon; a second tap resumes it.
        touch(page, MotionEvent.ACTION_DOWN); touch(page, MotionEvent.ACTION_UP)
        run()
        assertTrue(page.reelsLayerContainerView.findLayerView(page.reelsLayerContainerView.storylyCurrentIndex)!!.isPaused)
        assertEquals(View.VISIBLE, page.reelsGroupPlayIconView.view.visibility)
        assertEquals("VideoFeedItemPaused", names().last())
        touch(page, MotionEvent.ACTION_DOWN); touch(page, MotionEvent.ACTION_UP)
        run()
        assertEquals("VideoFeedItemResumed", names().last())

        // Holding down for 300 ms pauses the page, and release starts it again with no looper run
        // in between.
        touch(page, MotionEvent.ACTION_DOWN)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(GroupPlayState.Paused, page.currentState)
        touch(page, MotionEvent.ACTION_UP)
        assertEquals(GroupPlayState.Started, page.currentState)

        // The host's pause closes the player keeping its place; resume reopens it there.
        widget.pause(null)
        run()
        assertNull(widget.feedPresenter)
        widget.resume(null)
        run(600)
        page = page(widget.feedPresenter!!)
        assertEquals("101", page.storylyItem!!.storyId)

        val seekBar = page.reelsFooterView.seekBarView.seekBar
        val listener = shadowOf(seekBar).onSeekBarChangeListener
        listener.onStartTrackingTouch(seekBar)
        // With the bar at half its max, the player seeks to half the item's duration; integer
        // division applies on both sides.
        seekBar.progress = seekBar.max / 2
        listener.onStopTrackingTouch(seekBar)
        assertEquals(page.storylyItem!!.duration!! / 2, video(page).player!!.currentPosition)
        run()
        assertEquals("VideoFeedItemSeeked", names().last())
    }

    @Test
    fun textAndImageLayersShowAndTheImageActionReachesOnActionClickedWithItsItem() {
        // Item 101 has one text layer and one image layer; clicking the image's first ImageView
        // sends its action URL with that item.
        val page = page(opened(widget(), "1", "101"))
        assertEquals(1, find<TextLayerView>(page).size)
        val image = find<ImageLayerView>(page).single()
        find<android.widget.ImageView>(image).first().performClick()
        run()
        val (url, payload) = actions.single()
        assertEquals("https://example.com/trail", url)
        assertEquals("101", (payload as VideoFeedPayload).feedItem!!.uniqueId)
        assertTrue(names().toString(), "VideoFeedItemCTAClicked" in names())
    }

    @Test
    fun aTextLayerAlignedAutoStartsAtTheLeftInALeftToRightLayout() {
        // The edit changes the text layer's t_a value from 1 to 3, the case the test name calls
        // auto alignment.
        val text = find<TextLayerView>(page(opened(widget(sample { it.replace("\"t_a\": 1", "\"t_a\": 3") }), "1", "101"))).single()
        val lines = find<STRTextView>(text).single()
        // The mask drops vertical bits, so only the horizontal part of the text's gravity and of
        // its frame's layout gravity is compared.
        assertEquals(Gravity.LEFT, lines.gravity and Gravity.HORIZONTAL_GRAVITY_MASK)
        assertEquals(Gravity.LEFT, ((lines.parent as View).layoutParams as FrameLayout.LayoutParams).gravity and Gravity.HORIZONTAL_GRAVITY_MASK)
    }

    @Test
    fun theLikeIsKeptAndSentAndTheShareSheetCopiesTheBuiltUrlAndHandsALinkShareToTheSystem() {
        // The edit gives item 101 a link share type, so the sheet offers both the copy row and a
        // list option.
        val page = page(opened(widget(sample { it.replace("\"story_id\": 101,", "\"story_id\": 101, \"share\": \"link\",") }), "1"))
        page.binding.reelsSidebarViewHolder.findViewById<LinearLayout>(R.id.rls_main_like_container).performClick()
        // The liked flag is written on the click itself, before any looper run, under group id
        // "1".
        assertTrue(activity.getSharedPreferences("vertical-feed-liked-state", 0).getBoolean("1", false))
        run()
        assertTrue(names().toString(), "VideoFeedItemLiked" in names())

        page.binding.reelsSidebarViewHolder.findViewById<LinearLayout>(R.id.rls_main_share_container).performClick()
        var sheet = ShadowDialog.getLatestDialog() as ShareDialog
        sheet.findViewById<LinearLayout>(R.id.stickyContainer)!!.getChildAt(0).performClick()
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        assertEquals("https://share.example/1/101", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // Waits past the copy row's delayed close before the sheet is opened again.
        run(800)

        page.binding.reelsSidebarViewHolder.findViewById<LinearLayout>(R.id.rls_main_share_container).performClick()
        sheet = ShadowDialog.getLatestDialog() as ShareDialog
        val list = sheet.findViewById<RecyclerView>(R.id.sheetContainer)!!
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        list.getChildAt(0).performClick()
        // The list option starts a chooser, and the ACTION_SEND it wraps carries the built link as
        // its text.
        val chooser = shadowOf(activity.application).nextStartedActivity
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("https://share.example/1/101", send.getStringExtra(Intent.EXTRA_TEXT))
        run()
        // Two shares are counted: the copy and the system share.
        assertEquals(2, names().count { it == "VideoFeedItemShared" })
    }

    @Test
    fun theSponsoredLabelOpensItsSheetAndTheTutorialShowsOnlyOnTheFirstOpen() {
        // The edit adds a sponsored block to group 1, so its header shows the sponsored label.
        val widget = widget(sample { it.replace("{\"group_id\": 1,", "{\"group_id\": 1, \"sponsored\": {\"tag\": \"Sponsored\", \"description\": \"Paid by Acme\"},") })
        val presenter = opened(widget, "1")
        // The tutorial overlay is in the root frame on the first open only.
        assertEquals(1, find<ReelsTutorialView>(presenter.binding.rootFrame).size)
        page(presenter).binding.stHeaderViewHolder.findViewById<LinearLayout>(R.id.reels_sponsored_layout).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is SponsoredBottomSheetDialog)
        ShadowDialog.getLatestDialog().dismiss()

        // Closing and opening group 2 in the same widget shows no tutorial.
        presenter.dismissWithStory(null, false)
        run()
        val again = opened(widget, "2")
        assertTrue(find<ReelsTutorialView>(again.binding.rootFrame).isEmpty())
    }

    @Test
    fun theCloseButtonAndBackCloseThePlayerAndSaveTheSeenState() {
        val widget = widget() as STRVideoFeedWidget
        val page = page(opened(widget, "1"))
        page.binding.stHeaderViewHolder.findViewById<View>(R.id.reels_close_button).performClick()
        run()
        assertNull(widget.feedPresenter)
        assertTrue(names().toString(), "VideoFeedGroupClosed" in names())
        // The seen flag is keyed by group and item id joined with an underscore.
        assertTrue(activity.getSharedPreferences("str-bar-seen-state", 0).getBoolean("1_101", false))

        val presenter = opened(widget, "4")
        // Back closes the player just like the close button does, and clears the widget's
        // presenter.
        presenter.onBackPressed()
        run()
        assertFalse(presenter.isShowing)
        assertNull(widget.feedPresenter)
    }

    @Test
    fun theFullScreenTypePlaysTheFeedInPlaceInThePlacementView() {
        // The full-screen type has no dialog: the pager is found inside the widget itself after
        // play().
        val widget = widget(sample("videofeedfull")) as VideoFeedWidget
        widget.play()
        run(600)
        val pager = find<StorylyGroupRecyclerView>(widget).single()
        ready(page(pager))
        assertEquals("1", page(pager).storylyGroupItem!!.groupId)
        assertEquals(GroupPlayState.Started, page(pager).currentState)
    }

    @Test
    fun anOpenRequestsPlayModeSetsWhatThePlayerHolds() {
        val widget = widget() as STRVideoFeedWidget
        // FeedGroup mode holds only group 4, with its 2 items.
        widget.open("4", "402", STRVideoFeedPlayMode.FeedGroup)
        run(600)
        assertEquals(listOf("4"), pager(widget.feedPresenter!!).storylyGroupItems.map { it.groupId })
        assertEquals(2, pager(widget.feedPresenter!!).storylyGroupItems[0].stories.size)
        widget.feedPresenter!!.dismissWithStory(null, false)
        run()
        // Default mode holds all 6 groups and selects index 4 for group "4".
        widget.open("4", "402", STRVideoFeedPlayMode.Default)
        run(600)
        assertEquals(6, pager(widget.feedPresenter!!).storylyGroupItems.size)
        assertEquals(4, pager(widget.feedPresenter!!).selectedStorylyGroupIndex)
        widget.feedPresenter!!.dismissWithStory(null, false)
        run()
        // Feed mode with no item opens nothing and reports FeedShowFailed, the only failure this
        // test records.
        widget.open("4", null, STRVideoFeedPlayMode.Feed)
        run()
        assertEquals("FeedShowFailed", (fails.single() as VideoFeedErrorPayload).error.name)
    }

    @Test
    fun aFailedItemMovesOnToTheNextItemOfItsGroupButNotPastTheLast() {
        val page = page(opened(widget(), "1"))
        // The first call moves from 101 to 102; a second call stays on 102, the last item of group
        // 1, and keeps the group.
        page.scheduleNextStory()
        run(600)
        assertEquals("102", page.storylyItem!!.storyId)
        page.scheduleNextStory()
        run(600)
        assertEquals("102", page.storylyItem!!.storyId)
        assertEquals("1", page.storylyGroupItem!!.groupId)
    }
}
