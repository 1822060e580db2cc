/*
 * A stateless singleton that calls hide on every layer in the given map.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

internal object LayerHideAction : Function1<Map<String, BaseStorylyLayer>, Unit> {

    override fun invoke(layers: Map<String, BaseStorylyLayer>) {
        layers.values.forEach { it.hide() }
    }
}
