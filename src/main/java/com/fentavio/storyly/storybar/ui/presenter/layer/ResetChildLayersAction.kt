/*
 * Walks only the container's direct children and resets each one that is a ParentLayerView,
 * leaving all other children untouched.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import androidx.core.view.children

internal class ResetChildLayersAction(
    private val container: StoryLayerContainer
) : () -> Unit {
    override fun invoke() {
        container.children.forEach {
            if (it is ParentLayerView) {
                it.reset()
            }
        }
    }
}
