package com.fentavio.storyly.storybar

import android.app.Activity
import android.os.Looper
import android.view.View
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
import com.fentavio.storyly.storybar.ui.presenter.layer.BaseStorylyLayer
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
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** The story layers in the player: the layer sample widget (w_id 2) of the story bar sample data. */
@RunWith(RobolectricTestRunner::class)
class StoryLayersTest {
    private val events = mutableListOf<StoryBarAnalyticsRequest>()
    private val actions = mutableListOf<Story>()

    /** Opens the player at the group [groupId] of the layer widget and waits for its layers. */
    private fun open(groupId: String): StoryBarPresenter {
        val host = "file://" + File("stubs/data").absolutePath
        val widget = StoryBarSample.json.parseToJsonElement(
            File("stubs/data/placements/storybar.json").readText().replace("{{host}}", host)
        ).jsonObject["widgets"]!!.jsonArray[1].jsonObject
        val groups = StoryBarRig(widget, host).run {
            awaitLoads(); provider.storyBarDataManager.groupItemsState.value!!
        }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = StoryPresenterDialog(
            activity, R.style.StorylyConfig, StoryBarConfig(STRPlacementConfig.Builder().build("storybar")),
            LocalizationManager(activity), { actions += it }, { events += it }, { }, { }, { }, { }, { }
        )
        dialog.show()
        dialog.storyGroupItems = groups.toMutableList()
        dialog.playMode = STRStoryBarPlayMode.Default
        dialog.start(groups.indexOfFirst { it.id == groupId })
        idle()
        val page = dialog.presenterView.getPresenter(dialog.presenterView.selectedStorylyGroupIndex)!!
        repeat(300) {
            idle(10)
            if (layers(page).isNotEmpty()) return page
            Thread.sleep(10)
        }
        error("no layers shown")
    }

    private fun idle(ms: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun layers(page: StoryBarPresenter): List<BaseStorylyLayer> {
        val container = (0 until page.binding.stLayerHolder.childCount).map { page.binding.stLayerHolder.getChildAt(it) }
            .filterIsInstance<StoryBarLayerPresenter>().single()
        return (0 until container.childCount).map { container.getChildAt(it) }.filterIsInstance<BaseStorylyLayer>()
    }

    private inline fun <reified T : View> layer(page: StoryBarPresenter): T = layers(page).filterIsInstance<T>().single()

    private fun texts(view: View): List<String> =
        if (view is TextView) listOf(view.text.toString())
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList()

    @Test
    fun textImageButtonSwipeImageCtaAndLinkLayersShowAndTheirActionsReachTheHost() {
        val page = open("61")
        assertEquals(6, layers(page).size)
        val text = layer<StoryLayerView>(page)
        assertEquals("Spring picks", text.textView.text.toString())
        // x 10 %, w 80 % of the safe frame
        val container = text.parent as View
        val safeWidth = minOf(container.measuredWidth.toFloat(), container.measuredHeight / (16 / 9f))
        val params = text.layoutParams as ViewGroup.MarginLayoutParams
        assertEquals(Math.round(safeWidth * 0.1f), params.leftMargin)
        assertEquals(Math.round(safeWidth * 0.8f), params.width)

        layer<ButtonActionLayerView>(page).getChildAt(0).performClick()
        layer<StorylyLayerHolder>(page).performClick()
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
        assertTrue(events.filter { it.layer != null }.map { it.layer!!.layerId } == listOf("btn611", "cta611", "swp611", "lnk611"))
    }
}
