/*
 * What the layer container asks of all its layers at once, through the layer store's map of
 * layers by layer id.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import com.fentavio.storyly.storybar.data.StorylyLayerItem

internal object LayerStartAllAction : (Map<String, BaseStorylyLayer>) -> Unit {
    override fun invoke(map: Map<String, BaseStorylyLayer>) = map.values.forEach { it.start() }
}

internal object LayerPauseAllAction : (Map<String, BaseStorylyLayer>) -> Unit {
    override fun invoke(map: Map<String, BaseStorylyLayer>) = map.values.forEach { it.pause() }
}

internal object LayerResumeAllAction : (Map<String, BaseStorylyLayer>) -> Unit {
    override fun invoke(map: Map<String, BaseStorylyLayer>) = map.values.forEach { it.resume() }
}

/** The story starts again: each layer goes back to its start. */
internal object LayerRestartAction : (Map<String, BaseStorylyLayer>) -> Unit {
    override fun invoke(map: Map<String, BaseStorylyLayer>) = map.values.forEach { it.seekTo(0L) }
}

internal class LayerSeekToAction(private val millis: Long) : (Map<String, BaseStorylyLayer>) -> Unit {
    override fun invoke(map: Map<String, BaseStorylyLayer>) = map.values.forEach { it.seekTo(millis) }
}

internal class LayerSkipByAction(private val millis: Long) : (Map<String, BaseStorylyLayer>) -> Unit {
    override fun invoke(map: Map<String, BaseStorylyLayer>) = map.values.forEach { it.skipBy(millis) }
}

/** A layer item already shown is bound again (its data may have changed). */
internal class LayerReloadAction(private val item: StorylyLayerItem) : (Map<String, BaseStorylyLayer>) -> Unit {
    override fun invoke(map: Map<String, BaseStorylyLayer>) {
        map[item.layerId]?.bindLayer(item)
    }
}
