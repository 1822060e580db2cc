/*
 * Describes a product catalog layer that can be serialized, holds styling, visibility flags and
 * optional static products. It becomes a VideoFeedProductCatalogComponent whose product ids come
 * from the static products and whose product lists come from the layer item.
 */
package com.fentavio.storyly.videofeed.data

import android.graphics.Color
import com.fentavio.storyly.videofeed.ui.model.VideoFeedComponent
import com.fentavio.storyly.videofeed.ui.model.VideoFeedProductCatalogComponent

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

@Serializable(with = StorylyProductListLayerSerializer::class)
internal data class StorylyProductListLayer(
    val bgColor: ColorWrapper? = null,
    val borderColor: ColorWrapper? = null,
    val textColor: ColorWrapper? = null,
    val buttonBgColor: ColorWrapper? = ColorWrapper(Color.BLACK),
    val buttonTextColor: ColorWrapper? = ColorWrapper(Color.WHITE),
    val oldPriceColor: ColorWrapper? = null,
    val lowestPriceColor: ColorWrapper? = null,
    val catalogButtonText: String? = "",
    val isProductTitleVisible: Boolean? = true,
    val staticProducts: List<StaticProduct>? = null,
    val isProductSalesPriceVisible: Boolean? = true,
    val isProductPriceVisible: Boolean? = true
) : ProductPriceFormatter() {
    constructor(
        seenMask: Int, bgColor: ColorWrapper?, borderColor: ColorWrapper?, textColor: ColorWrapper?,
        buttonBgColor: ColorWrapper?, buttonTextColor: ColorWrapper?, oldPriceColor: ColorWrapper?,
        lowestPriceColor: ColorWrapper?, catalogButtonText: String?, isProductTitleVisible: Boolean?,
        staticProducts: List<StaticProduct>?, isProductSalesPriceVisible: Boolean?, isProductPriceVisible: Boolean?,
    ) : this(
        bgColor, borderColor, textColor,
        if ((seenMask and 8) == 0) ColorWrapper(Color.BLACK) else buttonBgColor,
        if ((seenMask and 0x10) == 0) ColorWrapper(Color.WHITE) else buttonTextColor,
        oldPriceColor, lowestPriceColor,
        if ((seenMask and 0x80) == 0) "" else catalogButtonText,
        if ((seenMask and 0x100) == 0) true else isProductTitleVisible,
        staticProducts,
        if ((seenMask and 0x400) == 0) true else isProductSalesPriceVisible,
        if ((seenMask and 0x800) == 0) true else isProductPriceVisible,
    )

    companion object {
        /**
         * The element serializers in descriptor order (s_products at index 9).
         */
        val childSerializers: Array<KSerializer<*>> = arrayOf(
            ColorWrapper.serializerInstance.nullable, ColorWrapper.serializerInstance.nullable,
            ColorWrapper.serializerInstance.nullable, ColorWrapper.serializerInstance.nullable,
            ColorWrapper.serializerInstance.nullable, ColorWrapper.serializerInstance.nullable,
            ColorWrapper.serializerInstance.nullable, String.serializer().nullable, Boolean.serializer().nullable,
            ListSerializer(StaticProduct.serializer()), Boolean.serializer().nullable, Boolean.serializer().nullable,
        )
    }

    /**
     * productIds is null when staticProducts is absent. productLists flattens the nested lists
     * into one, and is null when the item has no storylyProductLayerItem or its lists are null.
     */
    override fun toFeedComponent(storylyLayerItem: StorylyLayerItem): VideoFeedComponent {
        return VideoFeedProductCatalogComponent(
            id = storylyLayerItem.layerId,
            actionUrlList = staticProducts?.mapNotNull { it.url },
            products = storylyLayerItem.storylyProductLayerItem?.productLists?.flatten(),
            customPayload = storylyLayerItem.customPayload
        )
    }
}
