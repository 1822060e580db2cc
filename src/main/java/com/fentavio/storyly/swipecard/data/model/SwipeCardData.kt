/*
 * Holds one swipe-card widget's content (optional item map, title, optional texts and id), its
 * style and the raw JSON it came from, as a WidgetData. Encoding and decoding go only through
 * SwipeCardDataSerializer rather than plugin-generated code.
 */
package com.fentavio.storyly.swipecard.data.model

import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.data.model.ProductInformation
import com.fentavio.storyly.coreinternal.data.model.WidgetData
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.JsonObject

/**
 * Because a custom serializer is named here, the plugin generates none, so field names carry no
 * serial names or defaults.
 */
@Serializable(with = SwipeCardDataSerializer::class)
internal data class SwipeCardData(
    val items: MutableMap<ProductInformation, List<STRProductItem>>?,
    val title: String,
    val description: String?,
    val emptyMessage: String?,
    val swipeCardId: Int?,
    val style: SwipeCardStyleData,
    val rawData: JsonObject,
): WidgetData {
    companion object {
        @OptIn(ExperimentalSerializationApi::class)
        val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("SwipeCardData", PrimitiveKind.STRING)
        /**
         * One shared serializer instance, created when the companion is first loaded.
         */
        val serializer = SwipeCardDataSerializer()
    }
}
