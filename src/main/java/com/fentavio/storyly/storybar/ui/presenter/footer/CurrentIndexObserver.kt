/*
 * Observes the footer's current story index, and each change returns at once when the footer has
 * no presenter.
 */
package com.fentavio.storyly.storybar.ui.presenter.footer

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class CurrentIndexObserver(
    private val footer: StoryFooter
) : ObservableProperty<Int?>(null) {
    override fun afterChange(property: KProperty<*>, oldValue: Int?, newValue: Int?) {
        footer.presenter ?: return

        footer.storylyCurrentIndex
    }
}
