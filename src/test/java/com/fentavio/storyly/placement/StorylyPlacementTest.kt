package com.fentavio.storyly.placement

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ComposeView
import com.fentavio.storyly.core.ui.STRWidgetController
import com.fentavio.storyly.placement.compose.StorylyPlacement
import com.fentavio.storyly.placement.data.provider.STRPlacementDataProvider
import com.fentavio.storyly.placement.ui.STRListener
import com.fentavio.storyly.placement.ui.STRPlacementView
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class StorylyPlacementTest {

    private fun find(view: View): STRPlacementView? = view as? STRPlacementView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }

    @Test
    fun composableHostsThePlacementViewWithTheListeners() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val provider = STRPlacementDataProvider(activity)
        val listener = object : STRListener {
            override fun onWidgetReady(widget: STRWidgetController, ratio: Float) = Unit
        }
        activity.setContentView(ComposeView(activity).apply { setContent { StorylyPlacement(provider, listener = listener) } })
        ShadowLooper.idleMainLooper()
        val view = find(activity.window.decorView)!!
        assertSame(provider, view.dataProvider)
        assertSame(listener, view.listener)
    }
}
