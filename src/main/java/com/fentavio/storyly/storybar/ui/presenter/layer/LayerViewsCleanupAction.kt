package com.fentavio.storyly.storybar.ui.presenter.layer

/**
 * Calls cleanup on every layer among the map's values and ignores the keys, so an empty map does
 * nothing.
 */
internal object LayerViewsCleanupAction : (Map<String, BaseStorylyLayer>) -> Unit {
    override fun invoke(map: Map<String, BaseStorylyLayer>) {
        map.values.forEach { it.cleanup() }
    }
}
