/*
 * Recomputes list differences whenever the adapter's items are reassigned and pushes only the
 * changes to the adapter. Assigning a new list runs afterChange, which builds an ItemsDiffCallback
 * over the old and new lists and applies the result.
 */
package com.fentavio.storyly.videofeed.ui.presenter.product.imagelist

import androidx.recyclerview.widget.DiffUtil
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Observable [List] to receive callback when item is set or removed.
 *
 * @param initialValue Initial [List] of [String]
 * @param viewAdapter Adapter of [RecyclerView]
 */
internal class ItemsObserver(
    initialValue: List<String>,
    private val viewAdapter: ImageListAdapter
) : ObservableProperty<List<String>>(initialValue) {

    /**
     * Calculate the difference between the
     * old value and new value and dispatch
     * update to [viewAdapter]
     *
     * @param property Property to be observed
     * @param oldValue The old value of [property]
     * @param newValue The new value of [property]
     */
    override fun afterChange(
        property: KProperty<*>,
        oldValue: List<String>,
        newValue: List<String>
    ) {
        // With move detection on, a reordered URL is reported as a move rather than as a removal
        // plus an insertion.
        DiffUtil.calculateDiff(
            ItemsDiffCallback(oldValue, newValue, viewAdapter), /*detectMoves=*/true
        ).also {
            // Issues the insert, remove, move and change notifications to the adapter, which then
            // rebinds only the affected rows.
            it.dispatchUpdatesTo(viewAdapter)
        }
    }
}
