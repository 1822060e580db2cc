/*
 * Holds the current story's layer items (their order gives the layers' z-order; a new list goes
 * to onLayerItems with the one it replaces, for the container to build the views) and relays the
 * story's time: seekTo moves the countdown, each position reaches onProgress, the end reaches
 * onTimeCompleted.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import com.fentavio.storyly.videofeed.data.StorylyLayerItem

internal class LayerMetadataManager(
    private val getProgress: () -> Long,
    private val setProgress: (Long) -> Unit,
    val onProgress: (Long, Long) -> Unit,
    val onTimeCompleted: (() -> Unit)?,
    private val onLayerItems: (List<StorylyLayerItem>, List<StorylyLayerItem>) -> Unit = { _, _ -> }
) {
    var layerItems: List<StorylyLayerItem>? = null
        set(value) {
            val previous = field.orEmpty()
            field = value
            if (!value.isNullOrEmpty()) onLayerItems(value, previous)
        }

    /**
     * Set while the layer items are being replaced.
     */
    var isUpdating = false

    /**
     * Per-layer values kept for the current story, dropped when the controller resets.
     */
    val layerMetadataCache = LinkedHashMap<String, Any?>()

    val progress: Long
        get() = getProgress()

    fun seekTo(positionMs: Long) {
        setProgress(positionMs)
    }
}
