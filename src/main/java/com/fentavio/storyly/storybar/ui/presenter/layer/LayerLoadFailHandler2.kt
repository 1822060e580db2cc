/*
 * Marks the container's state as LoadFailed, then calls its optional onLayerLoadFail callback,
 * which is skipped when null.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

internal class LayerLoadFailHandler2(private val presenter: StoryLayerContainer) : Function0<Unit> {

    override fun invoke() {
        presenter.currentState = LoadState.LoadFailed
        presenter.onLayerLoadFail?.invoke()
    }
}
