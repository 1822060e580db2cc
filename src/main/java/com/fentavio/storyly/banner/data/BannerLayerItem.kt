/*
 * One layer of a banner slide as read by BannerLayerItemSerializer: its type, position, size,
 * rotation, id, typed content (layer), product data, timing, animation, custom payload, paddings
 * and margins. Paddings and margins become the scaled spacing of the layer's view.
 */
package com.fentavio.storyly.banner.data

import com.fentavio.storyly.banner.ui.model.ViewSpacingScaledValues
import kotlinx.serialization.Serializable

@Serializable(with = BannerLayerItemSerializer::class)
internal data class BannerLayerItem(
    val type: String,
    val x: Float,
    val y: Float,
    val w: Float,
    val h: Float,
    val cX: Float?,
    val cY: Float?,
    val rotation: Float,
    val uid: String,
    val layer: BannerLayerComponentFactory,
    val product: BannerProductLayerItem?,
    val startTime: Long?,
    val endTime: Long?,
    val animation: AnimationScheme?,
    val customPayload: String?,
    val pT: Float,
    val pB: Float,
    val pL: Float,
    val pR: Float,
    val mT: Float,
    val mB: Float,
    val mL: Float,
    val mR: Float
) {
    /**
     * Paddings and margins multiplied by [scale].
     */
    fun getViewSpacingScaledValues(scale: Float): ViewSpacingScaledValues =
        ViewSpacingScaledValues(
            pL * scale,
            pT * scale,
            pR * scale,
            pB * scale,
            mL * scale,
            mT * scale,
            mR * scale,
            mB * scale
        )
}
