/*
 * Describes a serializable call-to-action button layer and turns it into a story bar button
 * component. Retail media placeholders can sit in the button text, the action URL and the two
 * colors, and `replaceRetailMedia` fills them from a `RetailMediaItem`. It should run before
 * `toStoryBarComponent`, which copies the current text and URL. Equality and hashing cover every
 * constructor property, including the mutable ones.
 */
package com.fentavio.storyly.storybar.data

import android.graphics.Color
import com.fentavio.storyly.retailmedia.layer.RetailMediaLayer
import com.fentavio.storyly.retailmedia.layer.RetailMediaPlaceholders
import com.fentavio.storyly.retailmedia.model.RetailMediaItem
import com.fentavio.storyly.retailmedia.model.parsePrimaryColor
import com.fentavio.storyly.retailmedia.model.parseSecondaryColor
import com.fentavio.storyly.storybar.config.styling.ColorStyle
import com.fentavio.storyly.storybar.ui.model.StoryBarComponent
import com.fentavio.storyly.storybar.ui.model.StoryButtonComponent
import kotlinx.serialization.Serializable

/**
 * Layer for an action button with basic styling options.
 */
@Serializable
internal class ButtonActionLayer(
    var buttonText: String,
    val textAlignment: Int = 1,
    var textColor: ColorWrapper = ColorWrapper(-1),
    val textSize: Int = 0,
    var backgroundColor: ColorWrapper = ColorStyle.COLOR_189FFF.toColorWrapper(),
    val borderColor: ColorWrapper = ColorWrapper(0),
    val borderThickness: Int = 0,
    val borderRadius: Int = 0,
    override var actionUrl: String? = null,
    val isBold: Boolean = false,
    val isItalic: Boolean = false
) : StorylyLayer2(), RetailMediaLayer, ActionLayerContent {


    /**
     * Rewrites the mutable fields in place. A null item, or a null text or link on it, swaps the
     * placeholder for an empty replacement. A null `actionUrl` stays null.
     */
    override fun replaceRetailMedia(item: RetailMediaItem?) {
        buttonText = buttonText.replace(
            RetailMediaPlaceholders.RETAIL_CTA_TEXT_PLACEHOLDER,
            item?.ctaText ?: ""
        )

        // Only the link placeholder is replaced; the rest of the URL is kept as written.
        actionUrl = actionUrl?.replace(
            RetailMediaPlaceholders.RETAIL_CTA_LINK_PLACEHOLDER,
            item?.ctaLink ?: ""
        )

        // Colors still holding a retail media placeholder are resolved from the item
        if (backgroundColor.placeholder != null) {
            // A placeholder background takes the item's primary color. `parsePrimaryColor` is
            // given `#189FFF`, the same value as the constructor default.
            backgroundColor = ColorWrapper(
                item.parsePrimaryColor(Color.parseColor("#189FFF"))
            )
        }

        // A placeholder text color takes the item's secondary color, with `-1` passed as the
        // fallback, the same value as the constructor default.
        if (textColor.placeholder != null) {
            textColor = ColorWrapper(
                item.parseSecondaryColor(-1)
            )
        }
    }

    companion object {}

    /**
     * `productItems` is the product layer's `items()` flattened into one list, or null when the
     * layer item has no product layer item.
     */
    override fun toStoryBarComponent(storylyLayerItem: StorylyLayerItem): StoryBarComponent {
        return StoryButtonComponent(
            id = storylyLayerItem.layerId,
            text = buttonText,
            actionUrl = actionUrl,
            productItems = storylyLayerItem.storylyProductLayerItem?.items()?.flatten(),
            customPayload = storylyLayerItem.customPayload
        )
    }

    override fun toString(): String {
        return "StorylyButtonActionLayer(" +
            "buttonText=${buttonText}, " +
            "textAlignment=${textAlignment}, " +
            "textColor=${textColor}, " +
            "textSize=${textSize}, " +
            "backgroundColor=${backgroundColor}, " +
            "borderColor=${borderColor}, " +
            "borderThickness=${borderThickness}, " +
            "borderRadius=${borderRadius}, " +
            "actionUrl=${actionUrl}, " +
            "isBold=${isBold}, " +
            "isItalic=${isItalic})"
    }

    /**
     * Uses the usual multiply-by-31 fold over the same eleven properties that `equals` compares,
     * with a null `actionUrl` counting as 0. Since `replaceRetailMedia` changes four of them, the
     * hash changes after that call.
     */
    override fun hashCode(): Int {
        var result = buttonText.hashCode()
        result = 31 * result + textAlignment
        result = 31 * result + textColor.hashCode()
        result = 31 * result + textSize
        result = 31 * result + backgroundColor.hashCode()
        result = 31 * result + borderColor.hashCode()
        result = 31 * result + borderThickness
        result = 31 * result + borderRadius
        result = 31 * result + (actionUrl?.hashCode() ?: 0)
        result = 31 * result + (if (isBold) 1 else 0)
        result = 31 * result + (if (isItalic) 1 else 0)
        return result
    }

    /**
     * Compares only this class's constructor properties, in declaration order. Nothing from
     * `StorylyLayer2` is compared. Equal objects therefore always get equal `hashCode` values.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ButtonActionLayer) {
            return false
        }

        if (this.buttonText != other.buttonText) {
            return false
        }
        if (this.textAlignment != other.textAlignment) {
            return false
        }
        if (this.textColor != other.textColor) {
            return false
        }
        if (this.textSize != other.textSize) {
            return false
        }
        if (this.backgroundColor != other.backgroundColor) {
            return false
        }
        if (this.borderColor != other.borderColor) {
            return false
        }
        if (this.borderThickness != other.borderThickness) {
            return false
        }
        if (this.borderRadius != other.borderRadius) {
            return false
        }
        if (this.actionUrl != other.actionUrl) {
            return false
        }
        if (this.isBold != other.isBold) {
            return false
        }
        if (this.isItalic != other.isItalic) {
            return false
        }
        return true
    }
}
