/*
 * Marks the container as LoadFailed first, so its onLayerLoadFail listener, if set, sees that
 * state.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

internal class LayerLoadFailHandler(
    private val presenter: StoryLayerContainer
) : () -> Unit {
    override fun invoke() {
        presenter.currentState = LoadState.LoadFailed
        presenter.onLayerLoadFail?.invoke()
    }
}
