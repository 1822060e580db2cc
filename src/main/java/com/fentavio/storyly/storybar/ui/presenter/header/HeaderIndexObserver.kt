package com.fentavio.storyly.storybar.ui.presenter.header

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class HeaderIndexObserver(
    private val storyGroup: HeaderPresenter
) : ObservableProperty<Int?>(
    null
) {
    /**
     * Ignores null. For a new index, it sets the header's index first and then the story at that
     * position.
     */
    override fun afterChange(property: KProperty<*>, oldValue: Int?, newValue: Int?) {
        newValue?.let {
            storyGroup.headerView.storylyCurrentIndex = storyGroup.storylyCurrentIndex
            // get throws when the index lies outside the story list, for example 5 in a list of 5.
            storyGroup.headerView.storylyItem = storyGroup.storylyGroupItem?.stories?.get(it)
        }
    }
}
