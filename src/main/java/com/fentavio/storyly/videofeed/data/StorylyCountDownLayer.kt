/*
 * Models a countdown layer decoded with kotlinx.serialization, holding an end value, optional
 * notification and outlink fields, colors and text styling flags. toFeedComponent is its only path
 * to the feed UI: it pairs the layer id and custom payload from a StorylyLayerItem with this
 * layer's onEnd callback.
 */
package com.fentavio.storyly.videofeed.data

import com.fentavio.storyly.videofeed.config.styling.ColorPalette
import com.fentavio.storyly.videofeed.ui.model.VideoFeedComponent
import com.fentavio.storyly.videofeed.ui.model.VideoFeedCountDownComponent

import kotlinx.serialization.Serializable

/**
 * Fields missing from the input take these defaults, so a missing notificationEnd becomes 0, not
 * null.
 */
@Serializable
internal data class StorylyCountDownLayer(
    val title: String,
    val theme: String,
    val end: Long,
    val notificationEnd: Long? = 0,
    val notificationMessage: String? = null,
    val outlink: String? = null,
    val sdkScale: Float = 0f,
    val hasTitle: Boolean = true,
    val countDownTextFontColor: ColorWrapper? = null,
    val backgroundColor: ColorWrapper? = null,
    val textColor: ColorWrapper? = null,
    val toastBackgroundColor: ColorWrapper? = null,
    val countDownBorderColor: ColorWrapper? = null,
    val isBold: Boolean = true,
    val isItalic: Boolean = false
) : StorylyLayer() {

    /**
     * Declared in the body, so data-class equals, hashCode and copy ignore it.
     */
    var onEnd: (() -> Unit)? = null

    // Falls back to a theme-dependent default when no color is given
    internal val countDownTextFontColor_: ColorWrapper get() = countDownTextFontColor ?: when (theme) {
        "Dark" -> ColorWrapper(-1)
        else -> ColorPalette.COLOR_262626.toColorWrapper()
    }

    /**
     * Passes onEnd's value at call time, so it must be assigned before this runs; a later
     * reassignment does not reach the built component.
     */
    override fun toFeedComponent(storylyLayerItem: StorylyLayerItem): VideoFeedComponent = VideoFeedCountDownComponent(
        id = storylyLayerItem.layerId,
        onPermission = onEnd,
        customPayload = storylyLayerItem.customPayload
    )
}
