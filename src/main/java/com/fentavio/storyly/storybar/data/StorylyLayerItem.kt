/*
 * Describes one layer placed on a story: its type, position, size, rotation, timing, animation and
 * content. It is serialized through StorylyLayerItemSerializer, which the companion exposes as a
 * shared instance. storylyLayer is the only property that can be replaced after construction, and
 * derived data is built on demand through lazyInit.
 */
package com.fentavio.storyly.storybar.data

import kotlinx.serialization.Serializable

/**
 * StorylyLayerItem holds attributes of a layer object.
 *
 * @property [type] Layer's type.
 * @property [x] Position x of layer.
 * @property [y] Position y of layer.
 * @property [w] Width of layer.
 * @property [h] Height of layer.
 * @property [centerX] Center x of layer.
 * @property [centerY] Center y of layer.
 * @property [rotation] Rotation of layer.
 * @property [layerId] Id of the layer.
 * @property [storylyLayer] Object holding layer's content data based on its [type]
 * @property [storylyProductLayerItem] Additional data of the layer.
 * @property [startTime] Start time of the layer.
 * @property [endTime] End time of the layer.
 * @property [animationScheme] Animation of the layer.
 * @property [customPayload] Custom payload of the layer.
 * @property [lazyInit] Data created lazily from this layer item.
 */
@Serializable(with = StorylyLayerItemSerializer::class)
internal data class StorylyLayerItem(
    val type: String,
    val x: Float,
    val y: Float,
    val w: Float,
    val h: Float,
    val centerX: Float?,
    val centerY: Float?,
    val rotation: Float,
    val layerId: String,
    var storylyLayer: StorylyLayer2,
    val storylyProductLayerItem: LayerData?,
    val startTime: Long?,
    val endTime: Long?,
    val animationScheme: AnimationScheme?,
    val customPayload: String?
) {
    /**
     * Built on the first access to value using Kotlin's default synchronized lazy, which passes
     * this item to StorylyLayerItemLazy. As a body property it is left out of equals and hashCode,
     * and copy() gives the new item its own fresh lazy bound to the copy.
     */
    val lazyInit = lazy {
        StorylyLayerItemLazy(this)
    }

    internal companion object {
        val serializer = StorylyLayerItemSerializer()
    }
}
