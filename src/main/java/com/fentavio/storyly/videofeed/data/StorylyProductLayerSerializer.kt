/*
 * Turns one JSON object describing a product layer into a ProductLayerItem, or into null when the
 * layer has no products. Decoding needs a JsonDecoder. It reads the whole element as an object and
 * decodes the "products" array first. Only when that array yields products does it read the other
 * optional keys, and each one falls back to a fixed default when it is missing or unreadable.
 * Colors and the CTA type are passed to the ColorWrapper and CtaType serializers on the decoder's
 * own Json instance, so that instance's configuration also applies to them.
 */
package com.fentavio.storyly.videofeed.data

import com.fentavio.storyly.coreinternal.util.serialization.getJsonArrayOrNull
import com.fentavio.storyly.coreinternal.util.serialization.getJsonObjectOrNull
import com.fentavio.storyly.coreinternal.util.serialization.getJsonPrimitiveOrNull
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull

/**
 * The value type is nullable so that deserialize can return null for a layer without products
 * instead of throwing.
 */
internal class StorylyProductLayerSerializer : KSerializer<ProductLayerItem?> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("StorylyProductLayer")

    override fun deserialize(decoder: Decoder): ProductLayerItem? {
        // Only Json formats are accepted, and any other decoder throws a plain Exception here.
        val decoderJson: JsonDecoder = (decoder as? JsonDecoder)
            ?: throw Exception("StorylyProductLayer Deserialize Exception: No JsonDecoder found")
        // An element that is not a JSON object, such as an array, a primitive or JSON null, also
        // throws instead of returning null.
        return (decoderJson.decodeJsonElement().getJsonObjectOrNull()
            ?: throw Exception("StorylyProductLayer Deserialize Exception: No jsonObject found")).run {
            // If the key is missing, or getJsonArrayOrNull rejects its value, products stays null
            // and the layer is dropped.
            val products = this["products"]?.getJsonArrayOrNull()?.run {
                decoderJson.json.decodeFromJsonElement(STRProductData.serializer(), this)
            }?.products
            // A layer without any products is not shown
            if (!products.isNullOrEmpty()) {
                // The default applies only when the key is absent or its value is not a primitive.
                // Any primitive is always handed to the CtaType serializer.
                val cta_t = this["cta_t"]?.getJsonPrimitiveOrNull()?.run {
                    decoderJson.json.decodeFromJsonElement(CtaType.serializer(), this)
                } ?: CtaType.Sheet
                // contentOrNull is null for JSON null, so an explicit null also gets the default.
                // A number keeps its text instead, so "p_b_text": 5 gives "5".
                val p_b_text = this["p_b_text"]?.getJsonPrimitiveOrNull()?.contentOrNull ?: "Add to Cart"
                val p_b_bg_color = this["p_b_bg_color"]?.getJsonPrimitiveOrNull()?.run {
                    decoderJson.json.decodeFromJsonElement(ColorWrapper.serializer(), this)
                } ?: ColorWrapper(-16777216)
                val p_b_text_color = this["p_b_text_color"]?.getJsonPrimitiveOrNull()?.run {
                    decoderJson.json.decodeFromJsonElement(ColorWrapper.serializer(), this)
                } ?: ColorWrapper(-1)
                // A value that booleanOrNull cannot read as a boolean, such as the number 1, falls
                // back to true.
                val p_b_icon_v = this["p_b_icon_v"]?.getJsonPrimitiveOrNull()?.booleanOrNull ?: true
                val p_b_icon = this["p_b_icon"]?.getJsonPrimitiveOrNull()?.contentOrNull ?: "bag"
                val p_q_v = this["p_q_v"]?.getJsonPrimitiveOrNull()?.booleanOrNull ?: true
                val p_d_v = this["p_d_v"]?.getJsonPrimitiveOrNull()?.booleanOrNull ?: true
                val p_sp_v = this["p_sp_v"]?.getJsonPrimitiveOrNull()?.booleanOrNull ?: true
                val p_p_v = this["p_p_v"]?.getJsonPrimitiveOrNull()?.booleanOrNull ?: true
                // A value that intOrNull cannot read, for example 4.5, gives 4.
                val max_v = this["max_v"]?.getJsonPrimitiveOrNull()?.intOrNull ?: 4
                val p_d_title = this["p_d_title"]?.getJsonPrimitiveOrNull()?.contentOrNull ?: "description"
                val s_b_cart_text = this["s_b_cart_text"]?.getJsonPrimitiveOrNull()?.contentOrNull ?: "Go to Cart"
                val s_b_back_text = this["s_b_back_text"]?.getJsonPrimitiveOrNull()?.contentOrNull ?: "Continue with Stories"
                val s_message = this["s_message"]?.getJsonPrimitiveOrNull()?.contentOrNull ?: "Added to your Cart successfully"
                val s_icon_v = this["s_icon_v"]?.getJsonPrimitiveOrNull()?.booleanOrNull ?: true
                val s_b_cart_bg_color = this["s_b_cart_bg_color"]?.getJsonPrimitiveOrNull()?.run {
                    decoderJson.json.decodeFromJsonElement(ColorWrapper.serializer(), this)
                } ?: ColorWrapper(-16777216)
                // This local variable is filled from the key "s_b_cart_text_color".
                val s_b_cart_bg_color_text = this["s_b_cart_text_color"]?.getJsonPrimitiveOrNull()?.run {
                    decoderJson.json.decodeFromJsonElement(ColorWrapper.serializer(), this)
                } ?: ColorWrapper(-1)
                val s_b_cart_icon_v = this["s_b_cart_icon_v"]?.getJsonPrimitiveOrNull()?.booleanOrNull ?: true
                val s_b_cart_icon = this["s_b_cart_icon"]?.getJsonPrimitiveOrNull()?.contentOrNull ?: "bag"
                val s_b_back_text_color = this["s_b_back_text_color"]?.getJsonPrimitiveOrNull()?.run {
                    decoderJson.json.decodeFromJsonElement(ColorWrapper.serializer(), this)
                } ?: ColorWrapper(-16777216)
                val s_b_back_bg_color = this["s_b_back_bg_color"]?.getJsonPrimitiveOrNull()?.run {
                    decoderJson.json.decodeFromJsonElement(ColorWrapper.serializer(), this)
                } ?: ColorWrapper(-1)
                val checkout_b_text = this["checkout_b_text"]?.getJsonPrimitiveOrNull()?.contentOrNull
                    ?: "Go to Checkout"
                val t_text = this["t_text"]?.getJsonPrimitiveOrNull()?.contentOrNull ?: "Total"
                // w_v defaults to false, while the other visibility flags default to true.
                val w_v = this["w_v"]?.getJsonPrimitiveOrNull()?.booleanOrNull ?: false
                val w_a_m = this["w_a_m"]?.getJsonPrimitiveOrNull()?.contentOrNull ?: "Added to your wishlist successfully"
                val w_r_m = this["w_r_m"]?.getJsonPrimitiveOrNull()?.contentOrNull ?: "Removed from your wishlist successfully"
                val w_i = this["w_i"]?.getJsonPrimitiveOrNull()?.contentOrNull ?: "heart"
                // The arguments are positional, so their order must match the constructor's
                // parameters. Moving one line can silently swap two values of the same type, such
                // as two strings.
                return ProductLayerItem(
                    products,
                    cta_t,
                    p_b_text,
                    p_b_bg_color,
                    p_b_text_color,
                    p_b_icon_v,
                    p_b_icon,
                    p_q_v,
                    p_d_v,
                    p_sp_v,
                    p_p_v,
                    max_v,
                    p_d_title,
                    s_b_cart_text,
                    s_b_back_text,
                    s_message,
                    s_icon_v,
                    s_b_cart_bg_color,
                    s_b_cart_bg_color_text,
                    s_b_cart_icon_v,
                    s_b_cart_icon,
                    s_b_back_text_color,
                    s_b_back_bg_color,
                    checkout_b_text,
                    t_text,
                    w_v,
                    w_r_m,
                    w_a_m,
                    w_i,
                )
            }
            // This line is reached only when products is null or empty.
            return@run null
        }
    }

    /**
     * Nothing is written for any value, so encoding a ProductLayerItem here does not give back the
     * JSON it was decoded from.
     */
    override fun serialize(encoder: Encoder, value: ProductLayerItem?) {
        // no-op
    }
}
