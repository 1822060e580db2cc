/*
 * Backs CenterVisibilityController.storylyItem: a long-video story gets the double-tap skip hint
 * (st_seek_hint, FastForwardHintHolder) in the center holder; any other story clears it.
 */
package com.fentavio.storyly.storybar.ui.presenter.center

import android.view.LayoutInflater
import android.view.View
import com.fentavio.storyly.storybar.data.StoryItem
import com.fentavio.storyly.storybar.databinding.SeekHintBinding
import com.fentavio.storyly.storybar.ui.model.StoryType
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class StorylyItemObserver(
    private val controller: CenterVisibilityController
) : ObservableProperty<StoryItem?>(null) {
    /**
     * Runs after every assignment, even when the same item is set again, so each story change
     * rebuilds the center hint from scratch.
     */
    override fun afterChange(property: KProperty<*>, oldValue: StoryItem?, newValue: StoryItem?) {
        val holder = controller.holder
        // The holder is emptied and hidden first, so a story that is not a long video never keeps
        // an earlier story's hint on screen.
        holder.removeAllViews()
        holder.visibility = View.GONE
        controller.hintHolder = if (newValue?.storyType == StoryType.LongVideo) {
            // The hint layout is inflated straight into the holder (attached to it), taking the
            // place of the views removed above.
            FastForwardHintHolder(
                controller,
                holder.context,
                SeekHintBinding.inflate(LayoutInflater.from(holder.context), holder, true)
            )
        } else {
            null
        }
    }
}
