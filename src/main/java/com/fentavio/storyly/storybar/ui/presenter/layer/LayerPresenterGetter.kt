/*
 * Returns whatever captureBitmap yields from the wrapped container each time it is invoked.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

internal class LayerPresenterGetter(
    private val presenter: StoryLayerContainer
) : Function0<Any?> {
    override fun invoke(): Any? {
        return presenter.captureBitmap()
    }
}
