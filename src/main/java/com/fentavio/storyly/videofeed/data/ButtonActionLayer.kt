/*
 * Holds a button layer's label, text and border styling and optional action URL, with defaults for
 * omitted fields, and turns it into a feed button component. Only the label and action URL, plus
 * the item's id, product lists and custom payload, reach the component.
 */
package com.fentavio.storyly.videofeed.data

import com.fentavio.storyly.videofeed.config.styling.ColorPalette
import com.fentavio.storyly.videofeed.ui.model.VideoFeedButtonComponent
import com.fentavio.storyly.videofeed.ui.model.VideoFeedComponent
import kotlinx.serialization.Serializable

@Serializable
internal data class ButtonActionLayer(
    val buttonText: String,
    val textAlignment: Int = 1,
    val textColor: ColorWrapper = ColorWrapper(-1),
    val textSize: Int = 0,
    val backgroundColor: ColorWrapper = ColorPalette.COLOR_189FFF.toColorWrapper(),
    val borderColor: ColorWrapper = ColorWrapper(0),
    val borderThickness: Int = 0,
    val borderRadius: Int = 0,
    val actionUrl: String? = null,
    val isBold: Boolean = false,
    val isItalic: Boolean = false
) : StorylyLayer() {

    /**
     * The item's product lists are merged into one flat list; if the item has no product layer
     * item, productLists is null rather than empty.
     */
    override fun toFeedComponent(item: StorylyLayerItem): VideoFeedComponent = VideoFeedButtonComponent(
        id = item.layerId,
        text = buttonText,
        actionUrl = actionUrl,
        products = item.storylyProductLayerItem?.productLists?.flatten(),
        customPayload = item.customPayload,
    )

    /**
     * The printed name is StorylyButtonActionLayer rather than the class name.
     */
    override fun toString(): String =
        "StorylyButtonActionLayer(buttonText=$buttonText, textAlignment=$textAlignment, textColor=$textColor, " +
            "textSize=$textSize, backgroundColor=$backgroundColor, borderColor=$borderColor, " +
            "borderThickness=$borderThickness, borderRadius=$borderRadius, actionUrl=$actionUrl, " +
            "isBold=$isBold, isItalic=$isItalic)"
}
