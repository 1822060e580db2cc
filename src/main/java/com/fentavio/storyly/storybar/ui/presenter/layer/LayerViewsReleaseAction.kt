/*
 * Calls release on every layer among the map's values, so an empty map does nothing.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

internal object LayerViewsReleaseAction : (Map<String, BaseStorylyLayer>) -> Unit {
    override fun invoke(map: Map<String, BaseStorylyLayer>) {
        map.values.forEach { it.release() }
    }
}
