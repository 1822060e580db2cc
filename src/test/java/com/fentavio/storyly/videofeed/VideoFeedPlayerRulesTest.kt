/*
 * Robolectric tests that drive single player pieces directly, with no widget or dialog around
 * them: the like and share sidebar, the seek bar controller with its listener, the share sheet,
 * and the gesture controller. Each test builds its piece against the shared activity and config,
 * binds sample group items decoded from the stub placement JSON, and records each callback into a
 * list so the asserts can check which callbacks fired and in what order. Delayed behaviour, such
 * as the sheet closing after a copy or a press turning long, is reached by idling the main looper
 * for a set time.
 */
package com.fentavio.storyly.videofeed

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.coreinternal.localization.LocalizationManager
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.data.StorylyGroupItem
import com.fentavio.storyly.videofeed.ui.group.LikeShareViewHolder
import com.fentavio.storyly.videofeed.ui.group.SeekBarController
import com.fentavio.storyly.videofeed.ui.group.SeekListener
import com.fentavio.storyly.videofeed.ui.model.FeedType
import com.fentavio.storyly.videofeed.ui.model.ShareType
import com.fentavio.storyly.videofeed.ui.presenter.share.ShareDialog
import com.fentavio.storyly.videofeed.ui.presenter.share.ShareOption
import com.fentavio.storyly.videofeed.ui.util.ItemGestureController
import android.view.MotionEvent
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Rules the full-screen player rests on: the like kept per group, the seek position, the share sheet's choices. */
@RunWith(RobolectricTestRunner::class)
class VideoFeedPlayerRulesTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity and its own
     * stored preferences.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val config = VideoFeedConfig(STRPlacementConfig.Builder().build("token"))

    /**
     * Reads widgets[0].w_content.groups from the stub file and decodes each element as a
     * StorylyGroupItem; a missing key fails through `!!` before any assert runs.
     */
    private fun sampleGroups() = Json.parseToJsonElement(File("stubs/data/placements/videofeed.json").readText()).jsonObject["widgets"]!!
        .jsonArray[0].jsonObject["w_content"]!!.jsonObject["groups"]!!.jsonArray.map { Json.decodeFromJsonElement(StorylyGroupItem.serializer(), it) }

    /**
     * The holder is returned rather than the LikeShareViewHolder because the asserts find the like
     * views by id under it; both callbacks are set before the group is assigned.
     */
    private fun sidebar(group: StorylyGroupItem, likes: MutableList<String>): FrameLayout {
        val holder = FrameLayout(activity)
        LikeShareViewHolder(holder, config).apply {
            onShareRequest = {}
            onLike = { likes += group.groupId }
            strGroupItem = group
        }
        return holder
    }

    @Test
    fun aLikeIsKeptPerGroupAndSentOnlyTheFirstTime() {
        // The first story is selected before binding, so the sidebar has a current item.
        val group = sampleGroups()[0].apply { selectedStory = stories[0] }
        val likes = mutableListOf<String>()
        val first = sidebar(group, likes)
        first.findViewById<LinearLayout>(R.id.rls_main_like_container).performClick()
        assertEquals(listOf(group.groupId), likes)
        // Mode 0 is MODE_PRIVATE; the liked flag is stored under the group id as key.
        val prefs = activity.getSharedPreferences("vertical-feed-liked-state", 0)
        assertTrue(prefs.getBoolean(group.groupId, false))

        // A sidebar bound later reads the kept state: its filled icon shows, and a tap unlikes.
        val again = sidebar(group, likes)
        // An alpha of 1 on the filled icon is how a liked state shows, read from storage by a
        // holder that never saw the first click.
        assertEquals(1f, again.findViewById<android.widget.ImageView>(R.id.rls_main_like_icon_filled).alpha)
        again.findViewById<LinearLayout>(R.id.rls_main_like_container).performClick()
        // The default here is true, so the check only passes when false was actually written, not
        // when the key is missing.
        assertFalse(prefs.getBoolean(group.groupId, true))
        again.findViewById<LinearLayout>(R.id.rls_main_like_container).performClick()
        assertTrue(prefs.getBoolean(group.groupId, false))
        // Liking again writes true but does not call onLike, so across both sidebars the group is
        // sent once.
        assertEquals(1, likes.size)
    }

    @Test
    fun aDraggedSeekBarSeeksToItsShareOfTheItemsDuration() {
        val seeks = mutableListOf<Long>()
        val controller = SeekBarController(LinearLayout(activity), config).apply {
            onUserSeek = { seeks += it }
            onSeekProgressChanged = {}
            onUserSeekStarted = {}
            onUserSeekEnded = {}
            // 12000 ms makes the expected position easy to trace: 12000 × 250 / 1000 = 3000, which
            // matches only if the bar's range is 0 to 1000.
            storylyItem = sampleGroups()[0].stories[0].apply { duration = 12000 }
        }
        // Calling the listener by hand stands in for a real drag; start sets seeking and stop
        // reads the progress and reports one seek.
        val listener = SeekListener(controller)
        listener.onStartTrackingTouch(controller.seekBar)
        assertTrue(controller.seeking)
        controller.seekBar.progress = 250
        listener.onStopTrackingTouch(controller.seekBar)
        assertEquals(listOf(3000L), seeks)
        assertFalse(controller.seeking)
    }

    @Test
    fun theShareSheetOffersTheLinkAndCopiesThenClosesAndOffersNothingWhenSharingIsDisabled() {
        val chosen = mutableListOf<ShareOption>()
        val sheet = ShareDialog(ShareType.Link, FeedType.Video, activity, config.placement.share, config.placement.layoutDirection, LocalizationManager(activity))
        sheet.onShareSelected = { chosen += it }
        sheet.show()
        val list = sheet.findViewById<RecyclerView>(R.id.sheetContainer)!!
        assertEquals(1, list.adapter!!.itemCount)
        // A RecyclerView creates no child views until it is measured and laid out, so without this
        // getChildAt(0) would be null.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        list.getChildAt(0).performClick()
        assertEquals(listOf(ShareOption.ShareLinkVia), chosen)
        // Picking an option both reports it and dismisses the sheet.
        assertFalse(sheet.isShowing)

        val copy = ShareDialog(ShareType.Link, FeedType.Video, activity, config.placement.share, config.placement.layoutDirection, LocalizationManager(activity))
        copy.onShareSelected = { chosen += it }
        copy.show()
        // The first row of the sticky container is the copy row; it reports CopyLink and retitles
        // itself before closing.
        val row = copy.findViewById<LinearLayout>(R.id.stickyContainer)!!.getChildAt(0)
        row.performClick()
        assertEquals(ShareOption.CopyLink, chosen.last())
        assertEquals("Copied", row.findViewById<TextView>(R.id.st_title).text.toString())
        // Idling 700 ms lets the delayed close run; the sheet is still open right after the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        assertFalse(copy.isShowing)

        // With ShareType.Disabled both the option list and the sticky row are empty, even without
        // show().
        val disabled = ShareDialog(ShareType.Disabled, FeedType.Video, activity, config.placement.share, config.placement.layoutDirection, LocalizationManager(activity))
        assertEquals(0, disabled.findViewById<RecyclerView>(R.id.sheetContainer)!!.adapter!!.itemCount)
        assertEquals(0, disabled.findViewById<LinearLayout>(R.id.stickyContainer)!!.childCount)
    }

    @Test
    fun aTapClicksALongPressPausesAndHidesTheChromeUntilReleaseAndASideSwipeFreesTheLayerPager() {
        val calls = mutableListOf<String>()
        // The strings record what each handler is expected to mean here; the names themselves are
        // used as they stand.
        val gestures = ItemGestureController().apply {
            clickHandler = { calls += "click" }
            swipeHandler = { calls += "pause" }
            pressHandler = { calls += "resume" }
            tapHandler = { calls += "chrome:$it" }
            dismissHandler = { calls += "horizontal" }
            storylyItem = sampleGroups()[0].stories[0]
        }
        val detector = gestures.holder!!
        // Every event uses down and event time 0 at y 100; only the action and x change, so timing
        // comes only from the looper.
        fun touch(action: Int, x: Float = 100f) = detector.onTouchEvent(MotionEvent.obtain(0, 0, action, x, 100f, 0))
        touch(MotionEvent.ACTION_DOWN); touch(MotionEvent.ACTION_UP)
        assertEquals(listOf("click"), calls)

        // Lets any timer left by the tap run out before the list is cleared, so it cannot leak
        // into the long-press check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        calls.clear()
        touch(MotionEvent.ACTION_DOWN)
        // Holding down for 250 ms without a move makes a long press: playback pauses and the
        // chrome is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        assertEquals(listOf("pause", "chrome:false"), calls)
        // Release reverses both, in the same order.
        touch(MotionEvent.ACTION_UP)
        assertEquals(listOf("pause", "chrome:false", "resume", "chrome:true"), calls)

        calls.clear()
        // A 200 px sideways move from x 100 to 300 calls only the dismiss handler; no click or
        // pause is recorded.
        touch(MotionEvent.ACTION_DOWN); touch(MotionEvent.ACTION_MOVE, 300f)
        assertEquals(listOf("horizontal"), calls)
    }
}
