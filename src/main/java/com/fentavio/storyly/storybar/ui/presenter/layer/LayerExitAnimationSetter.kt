/*
 * Calls animateOut with the stored duration on every layer in the given map; an empty map does
 * nothing.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

internal class LayerExitAnimationSetter(
    private val duration: Long
) : Function1<Map<String, BaseStorylyLayer>, Unit> {
    override fun invoke(layers: Map<String, BaseStorylyLayer>) {
        layers.values.forEach { it.animateOut(duration) }
    }
}
