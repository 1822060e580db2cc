/*
 * Holds layers both in order and by key. Each accessor runs its block while holding that
 * collection's own lock, and the two locks are separate.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

internal class LayerStore {
    val items = arrayListOf<BaseStorylyLayer>()
    val itemMap = mutableMapOf<String, BaseStorylyLayer>()

    /**
     * Keeping the list and the map in step means calling both accessors.
     */
    fun withItems(block: (ArrayList<BaseStorylyLayer>) -> Unit) = synchronized(items) {
        block(items)
    }

    fun withItemMap(block: (MutableMap<String, BaseStorylyLayer>) -> Unit) = synchronized(itemMap) {
        block(itemMap)
    }
}
