/*
 * A deferred action that, when invoked, asks the presenter to update the layer for the stored data
 * source and target. Nothing runs when it is constructed.
 */
package com.fentavio.storyly.storybar.ui.presenter

import com.fentavio.storyly.storybar.data.LayerData
import com.fentavio.storyly.storybar.data.StorylyLayerItem

internal class SelectGroupLambda(
    private val presenter: StoryBarPresenter,
    private val dataSource: StorylyLayerItem,
    private val target: LayerData
) : () -> Unit {
    override fun invoke() {
        presenter.updateLayer(
            dataSource = dataSource,
            target = target
        )
    }
}
