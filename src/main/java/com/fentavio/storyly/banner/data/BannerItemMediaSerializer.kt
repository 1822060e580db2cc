/*
 * Turns a JSON banner media object into a BannerItemMedia. Only JSON input works, and the object
 * must hold a "layout" array. Each array entry is decoded as a BannerLayerItem and appended in
 * array order, giving the layers list. Encoding produces no output, so this serializer can read
 * media but cannot write it.
 */
package com.fentavio.storyly.banner.data

import com.fentavio.storyly.coreinternal.util.serialization.getJsonArrayOrNull
import com.fentavio.storyly.coreinternal.util.serialization.getJsonObjectOrNull
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder

internal class BannerItemMediaSerializer : KSerializer<BannerItemMedia> {
    override val descriptor: SerialDescriptor get() = BannerItemMedia.descriptor

    fun serializer(): KSerializer<BannerItemMedia> = BannerItemMedia.serializer

    override fun deserialize(decoder: Decoder): BannerItemMedia {

        // Decoding with any format other than JSON throws here.
        val jsonDecoder = decoder as? JsonDecoder ?: throw Exception("No JsonDecoder found")
        val jsonMedia = jsonDecoder.decodeJsonElement().getJsonObjectOrNull() ?: throw Exception("No jsonObject found")
        val layers = arrayListOf<BannerLayerItem>()
        // A missing "layout" key or a value that is not an array throws. An empty array is
        // accepted and gives empty layers.
        val jsonLayers = jsonMedia["layout"]?.getJsonArrayOrNull() ?: throw Exception("No layers found")
        jsonLayers.forEach {
            // Uses the decoder's own Json instance, so the caller's configuration also applies to
            // the layers.
            jsonDecoder.json.decodeFromJsonElement(BannerLayerItem.serializer(), it)
?.let { layer ->
                layers.add(layer)
            }
        }

        // url is not read from the JSON and stays null after decoding.
        return BannerItemMedia(
            layers = layers,
        )
    }

    override fun serialize(encoder: Encoder, value: BannerItemMedia) {
        // encoding writes nothing
    }
}
