/*
 * Holds a decoded banner widget: its items, optional user data, style, per-item decode errors and
 * the raw root JSON object.
 */
package com.fentavio.storyly.banner.data

import com.fentavio.storyly.coreinternal.data.model.WidgetData
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.json.JsonObject

/**
 * All decoding goes through BannerDataSerializer, which reads the whole JSON object rather than a
 * single string.
 */
@Serializable(with = BannerDataSerializer::class)
internal class BannerData(
    internal var items: List<BannerItem>,
    val user: BannerUserData?,
    val style: BannerStyleData,
    val errors: LinkedHashMap<Int, Exception>?,
    val raw: JsonObject?,
) : WidgetData {

    internal companion object {
        /**
         * The serializer's descriptor property returns this value.
         */
        internal val descriptor = PrimitiveSerialDescriptor(
            "BannerData",
            PrimitiveKind.STRING
        )
    }
}
