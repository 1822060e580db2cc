/*
 * Drives the story player against the storylayers placement data and checks each interactive layer
 * kind: what it shows, the host action and analytics request it sends, and the answer it keeps in
 * shared preferences. load() builds the groups through StoryBarRig, open() puts them in a
 * StoryPresenterDialog and waits for the chosen group's layers, and layers() and layer() read them
 * back from the page's layer container. The events and actions lists are filled by the dialog's
 * callbacks and keep growing across every open() in one test, so assertions filter them by layer
 * or clear them first. Answers written to shared preferences by one open() are read again by the
 * next.
 */
package com.fentavio.storyly.storybar

import android.app.Activity
import android.os.Looper
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.SeekBar
import android.view.ViewGroup
import android.widget.TextView
import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.coreinternal.localization.LocalizationManager
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsEvent
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsRequest
import com.fentavio.storyly.storybar.config.StoryBarConfig
import com.fentavio.storyly.storybar.ui.model.STRStoryBarPlayMode
import com.fentavio.storyly.storybar.ui.model.Story
import com.fentavio.storyly.storybar.ui.presenter.StoryBarPresenter
import com.fentavio.storyly.storybar.ui.presenter.StoryPresenterDialog
import com.fentavio.storyly.storybar.ui.presenter.layer.AnswerLayerView
import com.fentavio.storyly.storybar.ui.presenter.layer.BaseStorylyLayer
import com.fentavio.storyly.storybar.ui.presenter.layer.ChildLayer
import com.fentavio.storyly.storybar.ui.presenter.layer.ConfettiView
import com.fentavio.storyly.storybar.ui.presenter.layer.ImageQuizView
import com.fentavio.storyly.storybar.ui.presenter.layer.LayerAsset
import com.fentavio.storyly.storybar.ui.presenter.layer.LayerItem
import com.fentavio.storyly.storybar.ui.presenter.layer.LayerController
import com.fentavio.storyly.storybar.ui.presenter.layer.ProductListLayer
import com.fentavio.storyly.storybar.ui.model.StoryCommentComponent
import com.fentavio.storyly.storybar.ui.presenter.layer.LayerHost
import com.fentavio.storyly.storybar.util.formatter.CountdownFormatter
import com.fentavio.storyly.storybar.ui.presenter.layer.OverlayLayer
import com.fentavio.storyly.storybar.ui.presenter.layer.ButtonActionLayerView
import com.fentavio.storyly.storybar.ui.presenter.layer.StoryBarLayerPresenter
import com.fentavio.storyly.storybar.ui.presenter.layer.StoryLayerView
import com.fentavio.storyly.storybar.ui.presenter.layer.StorylyLayerHolder
import com.fentavio.storyly.storybar.ui.presenter.layer.SwipeActionLayerView
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** The story layers in the player: the layer sample widget (w_id 2) of the storylayers sample data. */
@RunWith(RobolectricTestRunner::class)
class StoryLayersTest {
    /**
     * Analytics requests from the dialog's second callback, in sending order; story-level requests
     * carry no layer, which is why the assertions filter on layer != null.
     */
    private val events = mutableListOf<StoryBarAnalyticsRequest>()
    /**
     * Stories passed to the dialog's action callback; their actionUrl shows which layer was
     * clicked.
     */
    private val actions = mutableListOf<Story>()

    /** Opens the player at the group [groupId] of the layer widget and waits for its layers. */
    private val host = "file://" + File("stubs/data").absolutePath

    /** The layer widget's groups as the data pipeline gives them. */
    private fun load() = StoryBarRig(
        StoryBarSample.json.parseToJsonElement(File("stubs/data/placements/storylayers.json").readText().replace("{{host}}", host))
            .jsonObject["widgets"]!!.jsonArray[0].jsonObject,
        host
    ).run { awaitLoads(); provider.storyBarDataManager.groupItemsState.value!! }

    /**
     * Each call loads the groups anew and builds a new activity and dialog; only the action and
     * analytics callbacks are recorded, and the others do nothing.
     */
    private fun open(groupId: String): StoryBarPresenter {
        val groups = load()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = StoryPresenterDialog(
            activity, R.style.StorylyConfig, StoryBarConfig(STRPlacementConfig.Builder().build("storybar")),
            LocalizationManager(activity), { actions += it }, { events += it }, { }, { }, { }, { }, { }
        )
        // The dialog is shown first, then given its groups and play mode, and only then started.
        dialog.show()
        dialog.storyGroupItems = groups.toMutableList()
        dialog.playMode = STRStoryBarPlayMode.Default
        // The group id becomes its position in the loaded list, which is what start takes.
        dialog.start(groups.indexOfFirst { it.id == groupId })
        idle()
        // The returned page is the presenter at the pager's selected index, and it is only
        // returned once awaitLayers has seen its layers.
        return dialog.presenterView.getPresenter(dialog.presenterView.selectedStorylyGroupIndex)!!.also { awaitLayers(it) }
    }

    /** Waits until the layers of the page's story [storyId] (or of any story) are shown. */
    private fun awaitLayers(page: StoryBarPresenter, storyId: String? = null) {
        // At most 300 rounds, each advancing the main looper by 10 ms and then sleeping 10 ms of
        // real time so work on other threads can progress; this bounds the wait to about three
        // seconds of real time before it fails with an error.
        repeat(300) {
            idle(10)
            // With a storyId, layers of an earlier story do not count; the page must also have
            // moved to that story.
            if (layers(page).isNotEmpty() && (storyId == null || page.currentStoryItem?.id == storyId)) return
            Thread.sleep(10)
        }
        error("no layers shown")
    }

    /**
     * Reads every entry of the named preference file as a map; answers are stored under the layer
     * id, for example poll621.
     */
    private fun prefs(name: String) = RuntimeEnvironment.getApplication().getSharedPreferences(name, 0).all

    /**
     * Only works for views whose background is a ColorDrawable; any other background throws
     * ClassCastException.
     */
    private fun color(view: View) = (view.background as ColorDrawable).color

    private fun idle(ms: Long = 0) {
        // idleFor moves the paused main looper's clock on by ms and runs what falls due; the
        // idle() after it runs tasks those posted for the current time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun layers(page: StoryBarPresenter): List<BaseStorylyLayer> {
        // The layer holder must hold exactly one StoryBarLayerPresenter, or single() throws; its
        // BaseStorylyLayer children are returned in child order, and other children are dropped.
        val container = (0 until page.binding.stLayerHolder.childCount).map { page.binding.stLayerHolder.getChildAt(it) }
            .filterIsInstance<StoryBarLayerPresenter>().single()
        return (0 until container.childCount).map { container.getChildAt(it) }.filterIsInstance<BaseStorylyLayer>()
    }

    /**
     * Throws unless exactly one shown layer is of type T, so a page with two layers of one type
     * (the swipe and link views) goes through layers() and splits them instead.
     */
    private inline fun <reified T : View> layer(page: StoryBarPresenter): T = layers(page).filterIsInstance<T>().single()

    /**
     * Collects the text of every TextView in the view's subtree, depth first; a view that is
     * neither a TextView nor a ViewGroup gives an empty list.
     */
    private fun texts(view: View): List<String> =
        if (view is TextView) listOf(view.text.toString())
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList()

    @Test
    fun textImageButtonSwipeImageCtaAndLinkLayersShowAndTheirActionsReachTheHost() {
        // Group 61 holds the text, button, image button, swipe and link layers, six in all.
        val page = open("61")
        assertEquals(6, layers(page).size)
        // The reload action binds each layer again.
        layers(page).forEach { it.bindLayer(it.storylyLayerItem) }
        val text = layer<StoryLayerView>(page)
        assertEquals("Spring picks", text.textView.text.toString())
        // x 10 %, w 80 % of the safe frame
        val container = text.parent as View
        // Worked example: a 1080 x 1920 container gives 1920 / (16 / 9) = 1080, so the safe width
        // is 1080, the left margin 108 and the width 864.
        val safeWidth = minOf(container.measuredWidth.toFloat(), container.measuredHeight / (16 / 9f))
        val params = text.layoutParams as ViewGroup.MarginLayoutParams
        assertEquals(Math.round(safeWidth * 0.1f), params.leftMargin)
        assertEquals(Math.round(safeWidth * 0.8f), params.width)

        // The click order here sets the order of the actions and events asserted below; the
        // button's clickable view is its first child.
        layer<ButtonActionLayerView>(page).getChildAt(0).performClick()
        layer<StorylyLayerHolder>(page).performClick()
        // Two SwipeActionLayerViews are shown; the one whose texts include Swipe up is the swipe
        // action, and the other is the link.
        val (swipe, link) = layers(page).filterIsInstance<SwipeActionLayerView>().partition { "Swipe up" in texts(it) }
        swipe.single().performClick()
        link.single().performClick()
        assertEquals(
            listOf("https://example.com/shop", "https://example.com/teal", "https://example.com/swipe", "https://example.com/guide"),
            actions.map { it.actionUrl }
        )
        assertEquals(
            listOf(
                StoryBarAnalyticsEvent.ButtonActionClicked, StoryBarAnalyticsEvent.ImageButtonActionClicked,
                StoryBarAnalyticsEvent.SwipeActionClicked, StoryBarAnalyticsEvent.LinkClicked
            ),
            events.filter { it.layer != null }.map { it.event }
        )
        // Layer ids follow the same click order: button, image button, swipe, link.
        assertTrue(events.filter { it.layer != null }.map { it.layer!!.layerId } == listOf("btn611", "cta611", "swp611", "lnk611"))
    }

    @Test
    fun answersAreShownSentStoredAndShownAgainWhenTheStoryIsOpenedAgain() {
        // Group 62's first story has a poll, a quiz and an emoji layer; its next story, 622, has
        // an image quiz and a rating.
        val page = open("62")
        val poll = layer<ChildLayer>(page)
        poll.optionViews[0].performClick()
        // With the user's answer on option 0, the shown shares are 75 and 25, the same numbers
        // AnswerLayerView.percentages gives below for counts 2 and 1.
        assertEquals(listOf("Sneakers 75%", "Boots 25%"), poll.optionViews.map { (it as TextView).text.toString() })
        val quiz = layer<OverlayLayer>(page)
        quiz.optionViews[0].performClick()
        // the wrong choice red, the right option green, no confetti
        assertEquals(listOf(OverlayLayer.COLOR_WRONG, OverlayLayer.COLOR_RIGHT), quiz.optionViews.take(2).map { color(it) })
        assertTrue((0 until quiz.childCount).none { quiz.getChildAt(it) is ConfettiView })
        val emoji = layer<LayerAsset>(page)
        // Two emoji taps in a row: the answer stays at the first, index 1, and only one
        // EmojiClicked is sent.
        emoji.optionViews[1].performClick()
        emoji.optionViews[2].performClick()
        assertEquals(1, emoji.answer)

        // Moves to the group's next story; awaitLayers then waits until story 622 is current and
        // its layers are shown.
        page.onNextClick(true)
        awaitLayers(page, "622")
        val imageQuiz = layer<ImageQuizView>(page)
        imageQuiz.optionViews[0].performClick()
        assertTrue((0 until imageQuiz.childCount).any { imageQuiz.getChildAt(it) is ConfettiView })
        val rating = layer<LayerItem>(page)
        rating.slider.progress = 100
        // Setting progress from code does not call the tracking callbacks, so the SeekBar's
        // listener is read from its private mOnSeekBarChangeListener field and a drag start and
        // end are played on it.
        val listener = org.robolectric.util.ReflectionHelpers.getField<SeekBar.OnSeekBarChangeListener>(rating.slider, "mOnSeekBarChangeListener")
        listener.onStartTrackingTouch(rating.slider)
        listener.onStopTrackingTouch(rating.slider)
        // 70 matches average(60, 3, 100) below: (60 × 3 + 100) / 4 = 70.
        assertEquals("Average: 70", rating.averageView.text.toString())

        val answers = events.filter { it.layer != null }
        assertEquals(
            listOf(
                StoryBarAnalyticsEvent.PollAnswered, StoryBarAnalyticsEvent.QuizAnswered, StoryBarAnalyticsEvent.EmojiClicked,
                StoryBarAnalyticsEvent.ImageQuizAnswered, StoryBarAnalyticsEvent.Rated
            ),
            answers.map { it.event }
        )
        // The activity payload is a JSON string, so its quotes are trimmed; it holds the chosen
        // index or, for the rating, the slider value.
        assertEquals(listOf("0", "0", "1", "0", "100"), answers.map { it.payload!!["activity"].toString().trim('"') })
        // Each layer kind has its own preference file keyed by layer id; the poll stores true, and
        // the others store the chosen index or value.
        assertEquals(true, prefs("str-bar-poll-results")["poll621"])
        assertEquals(0, prefs("str-bar-quiz-results")["quiz621"])
        assertEquals(1, prefs("str-bar-emoji-selections")["emoji621"])
        assertEquals(0, prefs("str-bar-image-quiz-results")["iquiz622"])
        assertEquals(100, prefs("str-bar-rating-results")["rate622"])

        // opened again: the answers are shown, nothing is sent again
        events.clear()
        // The second open() reloads the same group, and the stored answers rebuild the shown state
        // without any input.
        val again = open("62")
        assertEquals(listOf("Sneakers 75%", "Boots 25%"), layer<ChildLayer>(again).optionViews.map { (it as TextView).text.toString() })
        assertEquals(OverlayLayer.COLOR_WRONG, color(layer<OverlayLayer>(again).optionViews[0]))
        // A tap on another poll option leaves the stored answer at 0.
        layer<ChildLayer>(again).optionViews[1].performClick()
        assertEquals(0, layer<ChildLayer>(again).answer)
        assertTrue(events.none { it.layer != null })
    }

    @Test
    fun pollSharesAndRatingAverageAddTheUsersAnswer() {
        // Adding the user's answer at index 0 turns counts 2 and 1 into 3 of 4 votes, which gives
        // 75 and 25.
        assertEquals(listOf(75, 25), AnswerLayerView.percentages(listOf(2, 1), 2, 0))
        // a missing count is 0; the last share takes the rounding rest
        assertEquals(listOf(0, 0, 100), AnswerLayerView.percentages(emptyList(), 3, 2))
        // Counts 1, 1 and 0 plus the answer at index 2 give 1 of 3 each: 33, 33 and the rest, 34.
        assertEquals(listOf(33, 33, 34), AnswerLayerView.percentages(listOf(1, 1), 3, 2))
        // An average of 60 over 3 ratings plus the user's 100 gives 280 / 4 = 70; with no earlier
        // ratings, the user's 40 is the average.
        assertEquals(70, AnswerLayerView.average(60, 3, 100))
        assertEquals(40, AnswerLayerView.average(0, 0, 40))
    }

    @Test
    fun countdownShowsTheTimeLeftAndTheReminderSchedulesAndCancelsTheNotification() {
        // Group 63 shows a countdown layer; binding it again refreshes its time text.
        val page = open("63")
        val countdown = layer<LayerHost>(page)
        countdown.bindLayer(countdown.storylyLayerItem)
        // The expected text comes from the same formatter and end value, so the assertion does not
        // depend on when the test runs.
        assertEquals(CountdownFormatter("{DD}d {HH}h {MM}m", 4102444800).format(), countdown.timeView.text.toString())
        // the host app's label heads the notification
        RuntimeEnvironment.getApplication().applicationInfo.nonLocalizedLabel = "Host"
        val alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.AlarmManager::class.java))
        countdown.reminderButton.performClick()
        // Exactly one alarm is scheduled, at the countdown's end value times 1000.
        assertEquals(4102444800_000L, alarms.scheduledAlarms.single().triggerAtTime)
        assertEquals("Remove reminder", countdown.reminderButton.text.toString())
        // A second click cancels that alarm and restores the button's first text.
        countdown.reminderButton.performClick()
        assertTrue(alarms.scheduledAlarms.isEmpty())
        assertEquals("Remind me", countdown.reminderButton.text.toString())
        assertEquals(
            listOf(StoryBarAnalyticsEvent.CountdownReminderAdded, StoryBarAnalyticsEvent.CountdownReminderRemoved),
            events.filter { it.layer != null }.map { it.event }
        )
    }

    @Test
    fun aSentCommentGoesOutWithItsTextAndAPromoCodeIsCopied() {
        // Group 64 holds the comment and promo code layers.
        val page = open("64")
        val comment = layer<LayerController>(page)
        comment.bindLayer(comment.storylyLayerItem)
        // The surrounding spaces are trimmed from the text that is sent, stored and carried in the
        // payload.
        comment.commentInput.setText("  Rain boots  ")
        comment.sendButton.performClick()
        // Gives work posted after the send 500 ms of looper time to run.
        idle(500)
        val sent = events.single { it.event == StoryBarAnalyticsEvent.CommentSent }
        assertEquals("Rain boots", (sent.component as StoryCommentComponent).text)
        assertEquals("Rain boots", sent.payload!!["activity"].toString().trim('"'))
        assertEquals("Rain boots", prefs("str-bar-comment-results")["cmt641"])

        // A click copies the code to the clipboard, shows a toast and sends PromoCodeCopied with
        // the promo layer's id.
        layer<ProductListLayer>(page).performClick()
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(android.content.ClipboardManager::class.java)
        assertEquals("SPRING20", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("Code copied to the clipboard", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertTrue(events.any { it.event == StoryBarAnalyticsEvent.PromoCodeCopied && it.layer!!.layerId == "promo641" })
    }

    @Test
    fun aPollAnswerGatesTheStoriesThatFollowOnTheNextLoad() {
        // Each call runs load() again, so the active stories reflect the answers stored in
        // preferences at that moment.
        fun active() = load().single { it.id == "65" }.stories.filter { it.isActive }.map { it.id }
        // no answer yet: only the poll story
        assertEquals(listOf("651"), active())
        // Choosing poll option 1 makes story 653 active on the next load.
        layer<ChildLayer>(open("65")).optionViews[1].performClick()
        assertEquals(listOf("651", "653"), active())
    }
}
