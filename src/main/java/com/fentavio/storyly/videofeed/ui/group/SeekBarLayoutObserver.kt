/*
 * Delegate behind the controller's current item. Each non-null item clears the layout and re-adds
 * the single lazily built seek bar, full width and wrap-content height. It also resets progress to
 * 0, max to 1000 and durationMs to 7000. A null item leaves the bar as it is.
 */
package com.fentavio.storyly.videofeed.ui.group

import android.view.ViewGroup
import android.widget.LinearLayout
import com.fentavio.storyly.videofeed.data.StorylyItem
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class SeekBarLayoutObserver(private val controller: SeekBarController) : ObservableProperty<StorylyItem?>(null) {
    override fun afterChange(
        property: KProperty<*>,
        oldValue: StorylyItem?,
        newValue: StorylyItem?
    ) {
        if (null == newValue) return

        controller.layout.removeAllViews()
        // The two-int LayoutParams constructor is looked up by reflection and invoked with width
        // and height.
        val lp_constructors = LinearLayout.LayoutParams::class.java.getConstructor(Integer.TYPE, Integer.TYPE)
        controller.layout.addView(controller.seekBar, lp_constructors.newInstance(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        controller.seekBar.progress = 0
        controller.seekBar.max = 1000
        controller.durationMs = 7000
    }
}
