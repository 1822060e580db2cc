/*
 * Mounts the StorylyPlacement composable in a real activity. It then checks that the composable
 * hosts an STRPlacementView wired to the given provider and listener, and that a widget loaded
 * from a local server is laid out at the size it asked for. The server answers any placement path
 * with the banner sample, whose {{host}} marks become the server's URL, and every other path with
 * 404. The decor view is drawn into a bitmap before the first check and on each poll of the wait,
 * so Compose gets frames in which to measure.
 */
package com.fentavio.storyly.placement

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ComposeView
import com.fentavio.storyly.core.config.placement.STRNetworkConfig
import com.fentavio.storyly.core.config.placement.STRPlacementConfig
import com.fentavio.storyly.core.ui.STRWidgetController
import com.fentavio.storyly.placement.compose.StorylyPlacement
import com.fentavio.storyly.placement.data.provider.STRPlacementDataProvider
import com.fentavio.storyly.placement.ui.STRListener
import com.fentavio.storyly.placement.ui.STRPlacementView
import com.fentavio.storyly.test.Answer
import com.fentavio.storyly.test.LocalHttpServer
import com.fentavio.storyly.test.awaitOnMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StorylyPlacementTest {

    /**
     * The lambda reads server only when a request arrives, and by then the property is set.
     */
    private val server: LocalHttpServer = LocalHttpServer { request ->
        if (request.path.startsWith("/placement/")) Answer(200, File("stubs/data/placements/banner.json").readText().replace("{{host}}", server.url))
        else Answer(404)
    }
    private val url = server.url

    @After
    fun stop() = server.close()

    /**
     * Depth-first search that returns the first STRPlacementView under view, or null.
     */
    private fun find(view: View): STRPlacementView? = view as? STRPlacementView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }

    @Test
    fun composableShowsTheLoadedWidgetMeasuredWithTheListeners() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().visible().get()
        val provider = STRPlacementDataProvider(activity)
        val ready = mutableListOf<STRWidgetController>()
        val listener = object : STRListener {
            override fun onWidgetReady(widget: STRWidgetController, ratio: Float) { ready.add(widget) }
        }
        activity.setContentView(ComposeView(activity).apply { setContent { StorylyPlacement(provider, listener = listener) } })
        val root = activity.window.decorView
        // The bitmap is sized to the decor view, which already has a size because the activity is
        // visible.
        val frame = Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888))
        // The first draw composes the placement view before any data exists.
        root.draw(frame)
        val view = find(root)!!
        assertSame(provider, view.dataProvider)
        assertSame(listener, view.listener)

        // The widget arrives after the first layout; the frames a display draws let Compose measure it.
        provider.config = STRPlacementConfig.Builder()
            .setNetworkConfig(STRNetworkConfig("$url/placement/{token}", "$url/analytics/{token}", "$url/product/{token}"))
            .build("banner")
        awaitOnMain { root.draw(frame); view.childCount == 1 && view.getChildAt(0).width > 0 && ready.isNotEmpty() }
        val widget = view.getChildAt(0)
        // The widget's laid-out size equals its layout params, and the listener received that same
        // view as ready.
        assertEquals(widget.layoutParams.width to widget.layoutParams.height, widget.width to widget.height)
        assertSame(widget, ready.single())
    }
}
