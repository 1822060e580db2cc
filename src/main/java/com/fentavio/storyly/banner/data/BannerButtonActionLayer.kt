/*
 * Holds the text, styling, spacing and action settings of a banner button layer, built through
 * kotlinx.serialization. Every property except buttonText has a default, so the input needs only
 * buttonText. equals and hashCode compare by value over all fields, in the same field order.
 * createComponent combines this layer with its enclosing BannerLayerItem to produce a
 * BannerButtonComponent carrying the item's id, the button text, the action URL, any product ids
 * and the item's external data.
 */
package com.fentavio.storyly.banner.data

import android.graphics.Color
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.util.font.STRFont

import kotlinx.serialization.Serializable

/**
 * The padding and margin properties are nullable but default to 0f, so null appears only when it
 * is given explicitly.
 */
@Serializable(with = BannerButtonActionLayerSerializer::class)
internal class BannerButtonActionLayer(
    val buttonText: String,
    val textAlignment: Int = 1,
    val textColor: ColorWrapper = ColorWrapper(
        Color.WHITE
    ),
    val fontSize: Int = 0,
    val backgroundColor: ColorWrapper = ColorWrapper(
        Color.TRANSPARENT
    ),
    val borderColor: ColorWrapper = ColorWrapper(
        Color.TRANSPARENT
    ),
    val borderThickness: Int = 0,
    val borderRadius: Float = 0f,
    val actionUrl: String? = null,
    val isBold: Boolean = false,
    val isItalic: Boolean = false,
    val textStyle: TextDecoration? = null,
    val topPadding: Float? = 0f,
    val bottomPadding: Float? = 0f,
    val leftPadding: Float? = 0f,
    val rightPadding: Float? = 0f,
    val topMargin: Float? = 0f,
    val bottomMargin: Float? = 0f,
    val startMargin: Float? = 0f,
    val endMargin: Float? = 0f,
    val font: STRFont? = STRFont()
) : BaseItem() {

    override fun toString(): String {
        return "BannerButtonActionLayer(buttonText=$buttonText, textAlignment=$textAlignment, textColor=$textColor, fontSize=$fontSize, backgroundColor=$backgroundColor, borderColor=$borderColor, borderThickness=$borderThickness, borderRadius=$borderRadius, actionUrl=$actionUrl, isBold=$isBold, isItalic=$isItalic, textStyle=$textStyle, topPadding=$topPadding, bottomPadding=$bottomPadding, leftPadding=$leftPadding, rightPadding=$rightPadding, topMargin=$topMargin, bottomMargin=$bottomMargin, startMargin=$startMargin, endMargin=$endMargin, font=$font)"
    }

    /**
     * Fields are folded in declaration order with multiplier 31. The colors contribute their color
     * Int rather than the wrapper. A null field adds 0, and the Booleans add 1 or 0.
     */
    override fun hashCode(): Int {
        var result = buttonText.hashCode() * 31
        result = IntHashUtils.combineHash(textAlignment, result, 31)
        result = IntHashUtils.combineHash(textColor.color, result, 31)
        result = IntHashUtils.combineHash(fontSize, result, 31)
        result = IntHashUtils.combineHash(backgroundColor.color, result, 31)
        result = IntHashUtils.combineHash(borderColor.color, result, 31)
        result = IntHashUtils.combineHash(borderThickness, result, 31)
        result = FloatHashUtils.combineHash(borderRadius, result, 31)
        result = (result + (actionUrl?.hashCode() ?: 0)) * 31
        result = (result + (if (isBold) 1 else 0)) * 31
        result = (result + (if (isItalic) 1 else 0)) * 31
        result = (result + (textStyle?.hashCode() ?: 0)) * 31
        result = (result + (topPadding?.hashCode() ?: 0)) * 31
        result = (result + (bottomPadding?.hashCode() ?: 0)) * 31
        result = (result + (leftPadding?.hashCode() ?: 0)) * 31
        result = (result + (rightPadding?.hashCode() ?: 0)) * 31
        result = (result + (topMargin?.hashCode() ?: 0)) * 31
        result = (result + (bottomMargin?.hashCode() ?: 0)) * 31
        result = (result + (startMargin?.hashCode() ?: 0)) * 31
        result = (result + (endMargin?.hashCode() ?: 0)) * 31
        // The last field is added without a final multiply by 31.
        return result + (font?.hashCode() ?: 0)
    }

    /**
     * Checks each field in declaration order and returns false at the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is BannerButtonActionLayer) {
            return false
        }

        if (buttonText != other.buttonText) return false
        if (textAlignment != other.textAlignment) return false
        if (textColor != other.textColor) return false
        if (fontSize != other.fontSize) return false
        if (backgroundColor != other.backgroundColor) return false
        if (borderColor != other.borderColor) return false
        if (borderThickness != other.borderThickness) return false
        // Float.compareTo treats NaN as equal to NaN and 0f as different from -0f, unlike == on
        // primitive floats.
        if (borderRadius.compareTo(other.borderRadius) != 0) return false
        if (actionUrl != other.actionUrl) return false
        if (isBold != other.isBold) return false
        if (isItalic != other.isItalic) return false
        if (textStyle != other.textStyle) return false
        if (topPadding != other.topPadding) return false
        if (bottomPadding != other.bottomPadding) return false
        if (leftPadding != other.leftPadding) return false
        if (rightPadding != other.rightPadding) return false
        if (topMargin != other.topMargin) return false
        if (bottomMargin != other.bottomMargin) return false
        if (startMargin != other.startMargin) return false
        if (endMargin != other.endMargin) return false
        if (font != other.font) return false

        return true
    }

    /**
     * Only buttonText and actionUrl from this layer reach the component. The id and external data
     * come from bannerLayerItem.
     */
    override fun createComponent(bannerLayerItem: BannerLayerItem): BannerComponent {
        // Example: products {a=[p1,p2], b=[], c=null} gives [p1,p2]. The result is null when
        // the product data or products is null, and an empty list when every value is empty.
        val productIds = bannerLayerItem.product
            ?.products
            ?.values
            ?.filterNotNull()
            ?.filter { it.isNotEmpty() }
            ?.flatten()
            ?.filterIsInstance<STRProductItem>()

        return BannerButtonComponent(
            bannerLayerItem.uid,
            buttonText,
            actionUrl,
            productIds,
            bannerLayerItem.customPayload
        )
    }

    companion object
}
