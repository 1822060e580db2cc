/*
 * Base of a story layer's content, and the pieces a layer item holds beside it: the products it
 * names, its animation, and the serializer that decodes a layer object by its type.
 */
package com.fentavio.storyly.storybar.data

import android.graphics.Point
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.util.serialization.getJsonPrimitiveOrNull
import com.fentavio.storyly.storybar.ui.model.StoryBarComponent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.floatOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.longOrNull

@Serializable
internal abstract class StorylyLayer2 {
    /**
     * The layer as the host app sees it in events.
     */
    open fun toStoryBarComponent(item: StorylyLayerItem): StoryBarComponent =
        StoryBarComponent(item.layerId, item.customPayload)
}

/**
 * Content of a layer that leads somewhere when tapped.
 */
internal interface ActionLayerContent {
    val actionUrl: String?
}

/**
 * Products a layer names, in groups.
 */
internal class LayerData(
    private val products: List<List<STRProductItem>>,
    val wishlisted: Boolean? = null,
    val name: String? = null,
    val url: String? = null,
    val productStyle: String? = null,
) {
    fun items(): List<List<STRProductItem>> = products

    fun products(): List<List<STRProductItem>> = products
}

/**
 * Entry animation of a layer.
 */
@Serializable
internal class AnimationScheme(
    @SerialName("type") val type: String? = null,
    @SerialName("duration") val duration: Long? = null,
)

/**
 * Position of a layer item as a point, from its x and y.
 */
internal class StorylyLayerItemLazy(private val item: StorylyLayerItem) : () -> Point {
    override fun invoke(): Point = Point(item.x.toInt(), item.y.toInt())
}

/**
 * Decodes a layer object: the common frame keys, and the content by "type" from the same object.
 * A type with no content class here decodes to null, and the story leaves that layer out.
 */
internal class StorylyLayerItemSerializer : KSerializer<StorylyLayerItem?> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("StorylyLayerItem", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): StorylyLayerItem? {
        val jsonDecoder = decoder as? JsonDecoder ?: throw Exception("StorylyLayerItem Deserialize Exception: No JsonDecoder found")
        val json = jsonDecoder.json
        val layer = jsonDecoder.decodeJsonElement().jsonObject
        val type = layer["type"]?.getJsonPrimitiveOrNull()?.contentOrNull ?: return null
        val content: StorylyLayer2 = when (type) {
            "image", "video" -> json.decodeFromJsonElement(StorylyMediaLayer.serializer(), layer)
            "button" -> json.decodeFromJsonElement(ButtonActionLayer.serializer(), layer)
            "product_card" -> json.decodeFromJsonElement(StorylyProductCardLayer.serializer(), layer)
            "swipe" -> json.decodeFromJsonElement(SwipeActionLayer.serializer(), layer)
            "link_cta" -> json.decodeFromJsonElement(SwipeActionLayer.serializer(), layer).let {
                SwipeActionLayer(it.text, it.textColor, it.backgroundColor, it.actionUrl, isLink = true)
            }
            "text" -> json.decodeFromJsonElement(StoryLayerData.serializer(), layer)
            "image_cta" -> json.decodeFromJsonElement(HolderLayerData.serializer(), layer)
            "poll" -> json.decodeFromJsonElement(ChildLayerData.serializer(), layer)
            "quiz" -> json.decodeFromJsonElement(OverlayLayerData.serializer(), layer)
            "image_quiz" -> json.decodeFromJsonElement(QuizLayerData.serializer(), layer)
            "rating" -> json.decodeFromJsonElement(LayerItemData.serializer(), layer)
            "emoji" -> json.decodeFromJsonElement(AssetLayerData.serializer(), layer)
            "countdown" -> json.decodeFromJsonElement(HostLayerData.serializer(), layer)
            "comment" -> json.decodeFromJsonElement(LayerControllerData.serializer(), layer)
            "promo_code" -> json.decodeFromJsonElement(ProductListLayerData.serializer(), layer)
            "product_tag" -> json.decodeFromJsonElement(StorylyProductTagLayer.serializer(), layer)
            "product_catalog" -> json.decodeFromJsonElement(StorylyProductListLayer.serializer(), layer)
            else -> return null
        }
        fun float(key: String) = layer[key]?.getJsonPrimitiveOrNull()?.floatOrNull
        fun long(key: String) = layer[key]?.getJsonPrimitiveOrNull()?.longOrNull
        return StorylyLayerItem(
            type = type,
            x = float("x") ?: 0f,
            y = float("y") ?: 0f,
            w = float("w") ?: 100f,
            h = float("h") ?: 100f,
            centerX = float("c_x"),
            centerY = float("c_y"),
            rotation = float("rotation") ?: 0f,
            layerId = layer["uid"]?.getJsonPrimitiveOrNull()?.contentOrNull ?: "",
            storylyLayer = content,
            storylyProductLayerItem = null,
            startTime = long("start_time"),
            endTime = long("end_time"),
            animationScheme = layer["animation"]?.let { json.decodeFromJsonElement(AnimationScheme.serializer(), it) },
            customPayload = layer["custom_payload"]?.getJsonPrimitiveOrNull()?.contentOrNull
        )
    }

    override fun serialize(encoder: Encoder, value: StorylyLayerItem?) = Unit
}
