/*
 * Checks, under Robolectric, how a cover card's parts render from one shared instance setting. The
 * badge view is driven through its countdown and plain-text modes. The counts holder and the type
 * indicator are bound to groups decoded from the stub placement file. The reels list lays out
 * cards, plays the first cover video muted and reports the groups in view. Every view here is
 * built from the same settings value, and sampleGroups re-reads and decodes the stub file on each
 * call.
 */
package com.fentavio.storyly.videofeed

import android.app.Activity
import android.os.Looper
import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.coreinternal.analytics.AnalyticRequest
import com.fentavio.storyly.coreinternal.localization.LocalizationManager
import com.fentavio.storyly.videofeed.util.CountFormatter
import com.fentavio.storyly.videofeed.analytics.EventRequest
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.ui.reelslist.ReelsGroupView
import com.fentavio.storyly.videofeed.ui.reelslist.ReelsListItemView
import com.fentavio.storyly.videofeed.ui.reelslist.ReelsListRecyclerView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.FrameLayout
import com.fentavio.storyly.videofeed.data.LikeIconType
import com.fentavio.storyly.videofeed.data.StorylyGroupItem
import com.fentavio.storyly.videofeed.ui.model.VideoFeedGroupBadgeStyle
import com.fentavio.storyly.videofeed.ui.model.VideoFeedGroupListOrientation
import com.fentavio.storyly.videofeed.ui.reelslist.BadgeView
import com.fentavio.storyly.videofeed.ui.reelslist.ReelsIconContainerHolder
import com.fentavio.storyly.videofeed.ui.reelslist.ReelsTypeIndicatorView
import com.fentavio.storyly.videofeed.ui.reelslist.VideoFeedBarSetting
import com.fentavio.storyly.videofeed.ui.reelslist.VideoFeedCoverSettings
import com.fentavio.storyly.videofeed.ui.reelslist.VideoFeedInstanceSetting
import com.fentavio.storyly.videofeed.ui.reelslist.VideoFeedTextSettings
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** A cover card's pieces: its badge, its like and impression counts, its type indicator. */
@RunWith(RobolectricTestRunner::class)
class VideoFeedCoverTest {
    /**
     * Every view in these tests is built from this one value, so editing its positional arguments
     * can change what several assertions see. The first argument is null, and the numbers are
     * passed as they stand.
     */
    private val settings = VideoFeedInstanceSetting(
        null,
        VideoFeedBarSetting(VideoFeedGroupListOrientation.Horizontal, 1, 0, 0, Color.WHITE, 0, 0, 0, 0),
        VideoFeedCoverSettings(
            200, 120, Color.BLACK, 8, VideoFeedTextSettings(Typeface.DEFAULT, true, 30f), LikeIconType.Heart,
            Color.WHITE, true, 100, true, 0, 0
        )
    )
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own badge and no
     * badge state carries over between tests.
     */
    private val badge = BadgeView(RuntimeEnvironment.getApplication(), settings).also {
        // As on a card: the badge sits in a FrameLayout holder.
        FrameLayout(RuntimeEnvironment.getApplication()).addView(it, FrameLayout.LayoutParams(-2, -2))
    }
    /**
     * Unix time in whole seconds, the unit the badge styles' end times use. For example, now() +
     * 3723 is 1 h 2 min 3 s ahead.
     */
    private fun now() = System.currentTimeMillis() / 1000

    @Test
    fun aCountdownBadgeShowsTheTimeLeftInItsTemplateAndATextBadgeItsText() {
        // The end is 3723 s away, which is 1 h 2 min 3 s. Formatting can run a second after now()
        // was read, so the check accepts 03 or 02 in the seconds.
        badge.setBadgeStyle(VideoFeedGroupBadgeStyle(null, Color.WHITE, Color.RED, now() + 3723, "{HH:MM:SS} left"))
        assertTrue(badge.badgeTextViewOf().text.toString(), Regex("01:02:0[23] left").matches(badge.badgeTextViewOf().text))
        assertEquals(View.VISIBLE, badge.visibility)
        // A style with text and no end time turns the same badge into a plain text badge,
        // replacing the countdown's text.
        badge.setBadgeStyle(VideoFeedGroupBadgeStyle("NEW", null, null, null, null))
        assertEquals("NEW", badge.badgeTextViewOf().text.toString())
        // An end time already 5 s in the past shows as zero time rather than a negative time.
        badge.setBadgeStyle(VideoFeedGroupBadgeStyle(null, null, null, now() - 5, "{MM:SS}"))
        assertEquals("00:00", badge.badgeTextViewOf().text.toString())
    }

    @Test
    fun aGroupsBadgeComesFromItsStyleAndWithoutATemplateTheCountdownShowsDaysThenTime() {
        // This is the second group left after sampleGroups' filter. Its JSON badge is mapped by
        // toBadgeStyle, and the text must read "Ends in", then days, then HH:MM:SS.
        val style = sampleGroups()[1].style!!.badge!!.toBadgeStyle()
        badge.setBadgeStyle(style)
        assertTrue(badge.badgeTextViewOf().text.toString(), Regex("Ends in \\d+d \\d\\d:\\d\\d:\\d\\d").matches(badge.badgeTextViewOf().text))
        // With the template removed, the countdown prints days, a slash, then clock time. 2 ×
        // 86400 + 3600 + 5 s gives "2/01:00:05", or "…04" if a second passes first.
        badge.setBadgeStyle(style.copy(endTime = now() + 2 * 86400 + 3600 + 5, template = null))
        assertTrue(badge.badgeTextViewOf().text.toString(), Regex("2/01:00:0[45]").matches(badge.badgeTextViewOf().text))
    }

    /**
     * The path is relative to the directory the tests run in. The first widget's groups are
     * decoded one by one, then the filter drops a group, so positions and destructuring below
     * count only the remaining groups.
     */
    private fun sampleGroups() = Json.parseToJsonElement(File("stubs/data/placements/videofeed.json").readText()).jsonObject["widgets"]!!
        .jsonArray[0].jsonObject["w_content"]!!.jsonObject["groups"]!!.jsonArray.map { Json.decodeFromJsonElement(StorylyGroupItem.serializer(), it) }
        .filter { it.title != "Pick a path" } // the conditional items' group (VideoFeedLayersPlayerTest)

    @Test
    fun countsShowShortenedAndOnlyFromTheirMinimumAndAVideoGroupShowsItsDuration() {
        // One holder takes both the counts views and the type indicator, so the indicator's text
        // view is later found by id inside it.
        val holder = FrameLayout(RuntimeEnvironment.getApplication())
        val counts = ReelsIconContainerHolder(holder, settings)
        // Destructuring takes the first two decoded groups, "Run day" and "Tote tour" in the
        // feed's order.
        val (run, tote) = sampleGroups()
        counts.bindStats(run, 30f)
        // The first group's impression and like counts show shortened to one decimal with a
        // lower-case suffix.
        assertEquals("5.4k" to "1.2k", counts.binding.rlsImpressionCountText.text.toString() to counts.binding.rlsLikeCountText.text.toString())
        // 1300 formats as "1.3k" and 2,300,000 as "2.3m".
        assertEquals("1.3k" to "2.3m", CountFormatter.formatCount(1300) to CountFormatter.formatCount(2_300_000))
        assertEquals(View.VISIBLE to View.VISIBLE, counts.binding.rlsImpressionContainer.visibility to counts.binding.rlsLikeContainer.visibility)
        // Rebinding the same holder with the second group keeps impressions visible but hides the
        // like container. The test's name ties this to a minimum the count must reach.
        counts.bindStats(tote, 30f)
        assertEquals(View.VISIBLE to View.GONE, counts.binding.rlsImpressionContainer.visibility to counts.binding.rlsLikeContainer.visibility)
        val indicator = ReelsTypeIndicatorView(holder, settings)
        // The first group's duration shows as minutes and seconds, "0:02".
        indicator.updateView(run, 30f)
        val text = holder.findViewById<android.widget.TextView>(com.fentavio.storyly.videofeed.R.id.rls_typeText)
        assertEquals("0:02" to View.VISIBLE, text.text.toString() to text.visibility)
    }

    @Test
    fun theListShowsACardPerGroupPlaysTheFirstVisibleCoverVideoMutedAndReportsTheGroupsInView() {
        // A real Activity, set up through its lifecycle, gives the list a window to be attached to
        // and laid out in.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val tracked = mutableListOf<AnalyticRequest>()
        // Every analytics request the list makes is collected here. The click below must produce
        // exactly one.
        val list = ReelsListRecyclerView(
            activity, VideoFeedConfig(STRPlacementConfig.Builder().build("videofeed")), settings,
            { tracked += it }, LocalizationManager(activity)
        )
        // The list is full width and 600 px high. How many cards fit decides cards.size, so the
        // expected lists are cut with take(cards.size).
        activity.setContentView(FrameLayout(activity).apply { addView(list, FrameLayout.LayoutParams(-1, 600)) })
        list.setStorylyAdapterData(sampleGroups().take(4))
        // Idling the main looper through 500 ms of looper time lets the adapter bind, lay out and
        // start the cover player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // Only laid-out children are counted. Each one is a ReelsGroupView whose storyGroupView is
        // cast to ReelsListItemView.
        val cards = (0 until list.childCount).map { (list.getChildAt(it) as ReelsGroupView).storyGroupView as ReelsListItemView }
        // The adapter holds all four groups even when fewer cards fit.
        assertEquals(4, list.adapter!!.itemCount)
        // The cards that fit the width are laid out, in the feed's order.
        assertEquals(listOf("Run day", "Tote tour", "Live drop", "Studio").take(cards.size), cards.map { it.binding.stStorylyTitle.text.toString() })
        // The first visible group, id "1", owns the player. Its player view is shown, its media
        // URI is that group's iconVideoUrl, and volume 0 means it plays muted.
        val player = list.storyGroupVideoPlayer.player!!
        assertEquals("1", list.storyGroupVideoPlayer.currentGroupItem?.groupId)
        assertEquals(View.VISIBLE, cards[0].playerView?.visibility)
        assertEquals(sampleGroups()[0].iconVideoUrl, player.currentMediaItem?.localConfiguration?.uri.toString())
        assertEquals(0f, player.volume)
        // The callback is set before reportViewedContent so the report is caught. At most three
        // ids are expected even if four cards are laid out.
        var viewed: List<Int>? = null
        list.onContentViewed = { viewed = it }
        list.reportViewedContent()
        assertEquals(listOf(1, 2, 3).take(cards.size), viewed)
        // single() fails if layout or the viewed report had also tracked a request, so only the
        // click may reach the tracking lambda.
        list.getChildAt(1).performClick()
        assertEquals("Selected", (tracked.single() as EventRequest).event.name)
        list.releasePlayer()
    }
}
