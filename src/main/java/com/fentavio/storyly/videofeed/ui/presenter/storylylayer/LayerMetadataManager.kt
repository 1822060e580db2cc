/*
 * Holds the current story's layer items (their order gives the layers' z-order) and relays the
 * story's time: seekTo moves the countdown, each position reaches onProgress, the end reaches
 * onTimeCompleted.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import com.fentavio.storyly.videofeed.data.StorylyLayerItem

internal class LayerMetadataManager(
    private val getProgress: () -> Long,
    private val setProgress: (Long) -> Unit,
    val onProgress: (Long, Long) -> Unit,
    val onTimeCompleted: (() -> Unit)?
) {
    var layerItems: List<StorylyLayerItem>? = null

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
