/*
 * Exercises the full-screen player on StoryBarRig's default groups: open() shows a
 * StoryPresenterDialog at a chosen group, and the tests drive it with taps, long presses, swipes,
 * header buttons, the footer seek bar and the main looper's virtual clock. Touches go to the
 * page's layer holder, where the horizontal position picks back or forward. The dialog's callbacks
 * record analytics requests, saved group ids, action stories and dismissals into the test's
 * fields. These fields are not reset between open() calls in one test, so viewed() and the event
 * checks see everything sent since the test began.
 */
package com.fentavio.storyly.storybar

import android.app.Activity
import android.content.Context
import android.view.accessibility.AccessibilityManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.content.Intent
import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.core.config.placement.STRShareConfig
import com.fentavio.storyly.coreinternal.localization.LocalizationManager
import com.fentavio.storyly.storybar.config.StoryBarConfig
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsEvent
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsRequest
import com.fentavio.storyly.storybar.data.StoryGroupItem
import com.fentavio.storyly.storybar.ui.model.STRStoryBarPlayMode
import com.fentavio.storyly.storybar.ui.model.Story
import com.fentavio.storyly.storybar.ui.presenter.StoryBarPresenter
import com.fentavio.storyly.storybar.ui.presenter.StoryPresenterDialog
import com.fentavio.storyly.storybar.ui.presenter.header.HeaderPlaybackState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The full-screen player: the dialog, its pager of groups and the page that plays a group. */
@RunWith(RobolectricTestRunner::class)
class StoryPlayerTest {
    /**
     * Analytics requests from the dialog in sending order; viewed() and the event checks read
     * them.
     */
    private val events = mutableListOf<StoryBarAnalyticsRequest>()
    /**
     * Ids of the groups passed to the dialog's third callback, the ones it saves as seen.
     */
    private val saved = mutableListOf<String>()
    /**
     * Stories handed to the action callback when a call to action is pressed.
     */
    private val actions = mutableListOf<Story>()
    /**
     * Counts calls of the dialog's last callback; the end of the last group is expected to call it
     * once.
     */
    private var dismissed = 0
    /**
     * Set by open() and by the spinner test; the share test reads the activity the chooser was
     * started from.
     */
    private lateinit var activity: Activity

    /**
     * Loads the default groups and builds a new activity and a dialog whose share link template
     * takes the group and story ids, then shows it and starts it at the group index; the groups
     * are returned so ids can be checked against them.
     */
    private fun open(index: Int = 0): Pair<StoryPresenterDialog, List<StoryGroupItem>> {
        val rig = StoryBarRig()
        rig.awaitLoads()
        val groups = rig.provider.storyBarDataManager.groupItemsState.value!!
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val config = StoryBarConfig(
            STRPlacementConfig.Builder().setShareConfig(STRShareConfig("https://share.example/{story_group_id}/{story_id}")).build("storybar")
        )
        val dialog = StoryPresenterDialog(
            activity, R.style.StorylyConfig, config,
            LocalizationManager(activity), { actions += it }, { events += it }, { list -> saved += list.map { it.id } },
            { }, { }, { }, { dismissed++ }
        )
        dialog.show()
        dialog.storyGroupItems = groups.toMutableList()
        dialog.playMode = STRStoryBarPlayMode.Default
        // Called only after the groups and play mode are set; start takes the group's position in
        // the list.
        dialog.start(index)
        idle()
        return dialog to groups
    }

    /**
     * Advances the paused main looper by ms, running what falls due, then runs whatever is left at
     * the new time.
     */
    private fun idle(ms: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The presenter of the group the pager shows; !! fails the test if there is none at that
     * index.
     */
    private fun page(dialog: StoryPresenterDialog): StoryBarPresenter =
        dialog.presenterView.getPresenter(dialog.presenterView.selectedStorylyGroupIndex)!!

    /**
     * A right tap lands at 90 % of the holder's width and a left one at 10 %, so with a 1000 px
     * holder x is 900 or 100, and y is always 100. The up event is dated holdMs after the down,
     * and the looper is idled for holdMs between them.
     */
    private fun tap(page: StoryBarPresenter, right: Boolean, holdMs: Long = 0) {
        val target = page.binding.stLayerHolder
        val x = if (right) target.width * 0.9f else target.width * 0.1f
        val t = SystemClock.uptimeMillis()
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100f, 0))
        idle(holdMs)
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + holdMs, MotionEvent.ACTION_UP, x, 100f, 0))
        // past the double-tap window, so the next tap is a single one again
        idle(400)
    }

    /**
     * Ids of viewed stories in order, with repeats kept, so a replay adds the same id again.
     */
    private fun viewed() = events.filter { it.event == StoryBarAnalyticsEvent.StoryViewed }.map { it.story!!.id }

    @Test
    fun openingAtAGroupShowsItsFirstStoryWithHeaderAndLayers() {
        // Opens at the second group, so the checks compare with groups[1]; only its first story
        // has been viewed.
        val (dialog, groups) = open(1)
        val page = page(dialog)
        assertTrue(dialog.isShowing)
        assertEquals(groups[1].id, page.storylyGroupItem!!.id)
        assertEquals(groups[1].title, page.header.titleView.text.toString())
        // The header has one progress bar per story of the group.
        assertEquals(groups[1].stories.size, page.header.stHeaderPagerView.childCount)
        assertTrue(page.binding.stLayerHolder.childCount > 0)
        assertEquals(View.VISIBLE, page.header.closeButton.visibility)
        assertEquals(listOf(groups[1].stories[0].id), viewed())
    }

    @Test
    fun theLoadingSpinnerShowsWhileTheStoryLayersLoadAndHidesOnceTheyHave() {
        val groups = StoryBarRig().apply { awaitLoads() }.provider.storyBarDataManager.groupItemsState.value!!
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The page is built on its own, without the dialog, with only an analytics callback.
        val page = StoryBarPresenter(activity, StoryBarConfig(STRPlacementConfig.Builder().build("storybar")), LocalizationManager(activity)) { events += it }
        page.storylyGroupItem = groups[0]
        // not in a window yet: the container builds its layers on the first draw
        page.showStory(0)
        // 600 ms of looper time pass, but no draw has happened yet, so the spinner is still
        // visible.
        idle(600)
        assertEquals(View.VISIBLE, page.loadingView.view.visibility)
        activity.setContentView(page)
        idle()
        assertEquals(View.INVISIBLE, page.loadingView.view.visibility)
    }

    @Test
    fun withAScreenReaderTheHeaderToggleSwitchesPlaybackAndAnEndedStoryWaitsToBePlayedAgain() {
        val accessibility = RuntimeEnvironment.getApplication().getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        // With touch exploration on, the header shows the play toggle.
        shadowOf(accessibility).setEnabled(true)
        shadowOf(accessibility).setTouchExplorationEnabled(true)
        val (dialog, groups) = open(0)
        val page = page(dialog)
        val toggle = page.header.playToggleButton
        assertEquals(View.VISIBLE, toggle.visibility)
        toggle.performClick()
        assertTrue(page.isPaused)
        assertEquals(HeaderPlaybackState.Pause, page.headerLayer.headerView.playState)
        // 10 s of looper time pass while paused, and the story does not advance.
        idle(10_000)
        assertEquals(0, page.storylyCurrentIndex)
        toggle.performClick()
        assertFalse(page.isPaused)
        assertEquals(HeaderPlaybackState.Play, page.headerLayer.headerView.playState)
        // the story ends: Complete is sent, the page stays on it and the toggle plays it again
        idle(6_000)
        assertEquals(0, page.storylyCurrentIndex)
        assertEquals(HeaderPlaybackState.Replay, page.headerLayer.headerView.playState)
        assertEquals(1, events.count { it.event == StoryBarAnalyticsEvent.Complete })
        toggle.performClick()
        assertEquals(HeaderPlaybackState.Play, page.headerLayer.headerView.playState)
        // The replay counts as a second view of the same first story.
        assertEquals(List(2) { groups[0].stories[0].id }, viewed())
    }

    @Test
    fun tapsAndStoryEndsMoveThroughStoriesAndGroupsAndTheLastGroupCloses() {
        val (dialog, groups) = open(0)
        val first = page(dialog)
        // The header's children are the per-story ProgressBars; they are read once, so the later
        // checks see the same views updated.
        val bars = first.header.stHeaderPagerView.let { row -> (0 until row.childCount).map { row.getChildAt(it) as ProgressBar } }
        tap(first, right = true)
        // A right tap moves to story 1 of the same group.
        assertEquals(1, first.storylyCurrentIndex)
        // the header's bars: the stories before the shown one full, the shown one restarted
        assertEquals(bars[0].max, bars[0].progress)
        assertTrue(bars[1].progress < bars[1].max)
        tap(first, right = false)
        assertEquals(0, first.storylyCurrentIndex)
        assertTrue(bars[0].progress < bars[0].max)
        // each story ends by itself; the group's end moves on to the next group
        var guard = 0
        while (dialog.isShowing && guard++ < 150) idle(1000)
        assertFalse(dialog.isShowing)
        // distinct() drops repeat views, and the first views in order must cover every story of
        // every group in list order.
        assertEquals(groups.flatMap { g -> g.stories.map { it.id } }, viewed().distinct())
        assertTrue(events.any { it.event == StoryBarAnalyticsEvent.LastGroupCompleted })
        assertEquals(1, dismissed)
    }

    @Test
    fun longPressPausesUntilReleaseAndStopKeepsTheStoryToReopen() {
        val (dialog, groups) = open(0)
        val page = page(dialog)
        val t = SystemClock.uptimeMillis()
        // The down event is held without an up, so after 1 s the page is paused.
        page.binding.stLayerHolder.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        idle(1000)
        assertTrue(page.isPaused)
        idle(10_000)
        assertEquals(0, page.storylyCurrentIndex)
        // The up event is dated 11 s after the down, the 1 s plus 10 s that passed on the looper.
        page.binding.stLayerHolder.dispatchTouchEvent(MotionEvent.obtain(t, t + 11_000, MotionEvent.ACTION_UP, 10f, 10f, 0))
        idle()
        assertFalse(page.isPaused)
        tap(page, right = true)
        // stop returns the group and story to reopen, here the second story after the tap, and
        // closes the dialog; once it is closed, it returns null.
        val request = dialog.stop(null, true)
        assertNotNull(request)
        assertEquals(groups[0].id, request!!.storyGroupId)
        assertEquals(groups[0].stories[1].id, request.storyId)
        assertFalse(dialog.isShowing)
        assertNull(dialog.stop(null, true))
    }

    @Test
    fun closeButtonAndSwipeDownCloseAndSaveSeenGroups() {
        // Index of the first group with exactly one story, taken from a separate load of the same
        // default data.
        val single = StoryBarRig().apply { awaitLoads() }.provider.storyBarDataManager.groupItemsState.value!!
            .indexOfFirst { it.stories.size == 1 }
        val (dialog, groups) = open(single)
        page(dialog).header.closeButton.performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertTrue(events.any { it.event == StoryBarAnalyticsEvent.Closed })
        // a group with a single story is seen once shown, and saved
        assertEquals(listOf(groups[single].id), saved)

        val (second, _) = open(0)
        val page = page(second)
        val t = SystemClock.uptimeMillis()
        val holder = page.binding.stLayerHolder
        holder.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        // A 600 px downward move in 50 ms, from (10, 10) to (10, 610), is the swipe-down gesture;
        // idle(500) gives the close time to finish.
        holder.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10f, 610f, 0))
        holder.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10f, 610f, 0))
        idle(500)
        assertFalse(second.isShowing)
        // The swipe sends Dismissed, while the close button sent Closed.
        assertTrue(events.any { it.event == StoryBarAnalyticsEvent.Dismissed })
    }

    @Test
    fun actionUrlReachesTheHostWithTheStory() {
        val (dialog, groups) = open(0)
        // The first story has an action button; clicking it passes that story with its URL to the
        // action callback.
        val button = page(dialog).binding.stActionButton
        assertEquals(View.VISIBLE, button.visibility)
        button.performClick()
        assertEquals(groups[0].stories[0].id, actions.single().uniqueId)
        assertEquals("https://example.com/shoes", actions.single().actionUrl)
        assertTrue(events.any { it.event == StoryBarAnalyticsEvent.StoryCTAClicked })
        assertTrue(button is TextView)
    }

    @Test
    fun longVideoHasSeekBarTimeAndDoubleTapSkip() {
        val (dialog, groups) = open(1)
        val page = page(dialog)
        // Story 1 of group 1 is the long video, and the footer with its seek bar is visible for
        // it.
        tap(page, right = true)
        assertEquals("long_video story", groups[1].stories[1].id, page.currentStoryItem!!.id)
        val footer = page.storyFooter.presenter!!
        assertEquals(View.VISIBLE, page.binding.stFooterViewHolder.visibility)
        // double tap on the right: ten seconds on
        val x = page.width * 0.9f
        val t = SystemClock.uptimeMillis()
        val holder = page.binding.stLayerHolder
        // Both down-up pairs are dispatched without idling between them, so they fall inside the
        // double-tap window.
        repeat(2) {
            holder.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100f, 0))
            holder.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, 100f, 0))
        }
        idle()
        assertEquals("0:10", footer.binding.seekBarTime.text.toString())
        // the skip hint shows in the middle, forward
        assertEquals(View.VISIBLE, page.binding.stCenterViewHolder.visibility)
        assertEquals(View.VISIBLE, page.centerHolder.hintHolder!!.binding.stForwardText.visibility)
        // the seek bar at half of the 60 s story: 0:30
        footer.binding.seekBar.progress = 50
        // Setting progress from code fires no tracking callbacks, so the listener is read by
        // reflection from the SeekBar's private field and called as a drag would call it.
        val listener = footer.binding.seekBar.let { bar ->
            org.robolectric.util.ReflectionHelpers.getField<android.widget.SeekBar.OnSeekBarChangeListener>(bar, "mOnSeekBarChangeListener")
        }
        listener.onStartTrackingTouch(footer.binding.seekBar)
        // Tracking pauses the page; the release below resumes it after seeking.
        assertTrue(page.isPaused)
        listener.onStopTrackingTouch(footer.binding.seekBar)
        assertFalse(page.isPaused)
        assertEquals("0:30", footer.binding.seekBarTime.text.toString())
        // Seeking keeps the page on the same story.
        assertEquals(1, page.storylyCurrentIndex)
        assertTrue(events.any { it.event == StoryBarAnalyticsEvent.Seeked })
    }

    @Test
    fun shareButtonOpensTheSheetAndTheLinkGoesToTheSystem() {
        val (dialog, groups) = open(0)
        val page = page(dialog)
        val share = page.header.shareButton
        assertEquals(View.VISIBLE, share.visibility)
        share.performClick()
        // The share sheet is the most recently shown dialog; its Share link entry is found by its
        // text.
        val sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        val link = ArrayList<View>()
        sheet.window!!.decorView.findViewsWithText(link, "Share link", View.FIND_VIEWS_WITH_TEXT)
        link.single().performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        // The link is sent through a chooser that wraps an ACTION_SEND intent; its text is the
        // share template with the group and story ids filled in.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("https://share.example/${groups[0].id}/${groups[0].stories[0].id}", send.getStringExtra(Intent.EXTRA_TEXT))
        // a story without sharing has no share button
        tap(page, right = true)
        assertEquals(View.GONE, share.visibility)
    }
}
