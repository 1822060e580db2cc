/*
 * Keeps the footer's pager position and its accessibility description in step with the current
 * story index.
 */
package com.fentavio.storyly.videofeed.ui.group.footer

import com.fentavio.storyly.videofeed.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Observer that responds to changes in the storylyCurrentIndex property.
 * It updates the current index in the pagerView
 * and updates the content description of the bottomLinearLayout based on the current index.
 */
internal class IndexObserver(private val holder: ReelsFooterView) :
    ObservableProperty<Int?>(null) {
    override fun afterChange(property: KProperty<*>, oldValue: Int?, newValue: Int?) {
        // Reads the footer property, which already holds newValue when afterChange runs.
        holder.pagerView.currentIndex = holder.storylyCurrentIndex
        // The index is shown one-based: index 2 in a five-story group passes 3 and 5, and a null
        // index or group passes null.
        holder.binding.bottomLinearLayout.contentDescription =
            holder.localizationManager.getLocalizedString(
                R.string.st_desc_story_index,
                holder.storylyCurrentIndex?.plus(1) ?: 0,
                holder.storylyGroupItem?.stories?.size ?: 0
            )
    }
}
