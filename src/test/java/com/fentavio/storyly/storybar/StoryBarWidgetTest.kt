package com.fentavio.storyly.storybar

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.fentavio.storyly.core.STRWidgetType
import com.fentavio.storyly.core.analytics.error.STRErrorPayload
import com.fentavio.storyly.core.analytics.event.STREventPayload
import com.fentavio.storyly.core.data.model.STRPayload
import com.fentavio.storyly.coreinternal.STRWidgetFactory
import com.fentavio.storyly.coreinternal.ui.STRWidget
import com.fentavio.storyly.coreinternal.ui.STRWidgetListener
import com.fentavio.storyly.storybar.data.provider.StoryBarDataProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.ServiceLoader

@RunWith(RobolectricTestRunner::class)
class StoryBarWidgetTest {

    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString()?.takeIf { it.isNotEmpty() && view.isShown })

    @Test
    fun factoryWidgetShowsTheGroupsAndReportsReady() {
        val factory = ServiceLoader.load(STRWidgetFactory::class.java).single { it.type == STRWidgetType.StoryBar }
        val rig = StoryBarRig()
        rig.awaitLoads()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val ready = mutableListOf<Float>()
        val widget = factory.create(activity, rig.provider as StoryBarDataProvider)
        widget.listener = object : STRWidgetListener {
            override fun onWidgetReady(widget: STRWidget, ratio: Float) { ready += ratio }
            override fun onFail(widget: STRWidget, payload: STRErrorPayload) = Unit
            override fun onEvent(widget: STRWidget, payload: STREventPayload) = Unit
            override fun onActionClicked(widget: STRWidget, url: String, payload: STRPayload) = Unit
            override fun onVisibilityChange(widget: STRWidget, isVisible: Boolean) = Unit
        }
        activity.setContentView(FrameLayout(activity).apply { addView(widget, FrameLayout.LayoutParams(360, 100)) })
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertEquals(listOf(3.6f), ready)
        assertEquals(listOf("Shoes", "Bags", "Caps", "Socks"), texts(widget).filter { it in setOf("Shoes", "Bags", "Caps", "Socks", "Last Season") })
    }
}
