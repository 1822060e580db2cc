/*
 * Turns one JSON layer object into a BannerProductLayerItem, or into null when the layer has no
 * products. Only the "products" array is required; every other key falls back to a fixed default
 * when it is missing or unreadable. Colors and the CTA type go through their own serializers on
 * the decoder's Json instance.
 */
package com.fentavio.storyly.banner.data

import com.fentavio.storyly.coreinternal.data.model.ProductInformation
import com.fentavio.storyly.coreinternal.util.serialization.getJsonArrayOrNull
import com.fentavio.storyly.coreinternal.util.serialization.getJsonObjectOrNull
import com.fentavio.storyly.coreinternal.util.serialization.getJsonPrimitiveOrNull
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull

/**
 * The serializer's type is nullable, so a layer without products decodes to null instead of
 * failing.
 */
internal object BannerProductLayerItemSerializer : KSerializer<BannerProductLayerItem?> {
    override val descriptor: SerialDescriptor = BannerProductLayerItem.descriptor

    /**
     * Covers the unchecked cast of the decoded products to MutableMap<ProductInformation,
     * List<Any>>.
     */
    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): BannerProductLayerItem? {
        // Only a JSON decoder can supply the raw element, so any other format throws a plain
        // Exception.
        val decoderJson: JsonDecoder = (decoder as? JsonDecoder)
            ?: throw Exception("BannerProductLayer Deserialize Exception: No JsonDecoder found")
        // Any JSON value other than an object throws here, before any key is read.
        return (decoderJson.decodeJsonElement().getJsonObjectOrNull()
            ?: throw Exception("BannerProductLayer Deserialize Exception: No jsonObject found")).run {
            // A missing "products" key, a value that is not an array, or a products value that
            // fails the cast all leave products null.
            val products = this["products"]?.getJsonArrayOrNull()?.run {
                decoderJson.json.decodeFromJsonElement(ProductMapSerializer, this)
            }?.products as? MutableMap<ProductInformation, List<Any>>
            // A layer without any products has no product data
            if (products.isNullOrEmpty()) return@run null
            // A missing or non-primitive key gives ColorWrapper(default). A primitive value is
            // passed to ColorWrapper's own serializer.
            fun color(key: String, default: Int) = this[key]?.getJsonPrimitiveOrNull()?.let {
                decoderJson.json.decodeFromJsonElement(ColorWrapper.serializer(), it)
            } ?: ColorWrapper(default)
            // contentOrNull is null for a JSON null, so an explicit null gets the default. A
            // number yields its digits as text.
            fun text(key: String, default: String) = this[key]?.getJsonPrimitiveOrNull()?.contentOrNull ?: default
            // Only a primitive that booleanOrNull reads as a boolean is used. Anything else, such
            // as "yes", gives the default.
            fun flag(key: String, default: Boolean) = this[key]?.getJsonPrimitiveOrNull()?.booleanOrNull ?: default
            // The arguments are positional and must stay in the constructor's order. A missing
            // "max_v", or one that is not an int, gives 4.
            BannerProductLayerItem(
                products,
                this["cta_t"]?.getJsonPrimitiveOrNull()?.let {
                    // A missing or non-primitive "cta_t" falls back to CtaType.Sheet.
                    decoderJson.json.decodeFromJsonElement(BannerActionTypeSerializer, it)
                } ?: CtaType.Sheet,
                text("p_b_text", "Add to Cart"),
                color("p_b_bg_color", -16777216),
                color("p_b_text_color", -1),
                flag("p_b_icon_v", true),
                text("p_b_icon", "bag"),
                flag("p_q_v", true),
                flag("p_d_v", true),
                flag("p_sp_v", true),
                flag("p_p_v", true),
                this["max_v"]?.getJsonPrimitiveOrNull()?.intOrNull ?: 4,
                text("p_d_title", "description"),
                text("s_b_cart_text", "Go to Cart"),
                text("s_b_back_text", "Continue with Stories"),
                text("s_message", "Added to your Cart successfully"),
                flag("s_icon_v", true),
                color("s_b_cart_bg_color", -16777216),
                color("s_b_cart_text_color", -1),
                flag("s_b_cart_icon_v", true),
                text("s_b_cart_icon", "bag"),
                color("s_b_back_text_color", -16777216),
                color("s_b_back_bg_color", -1),
                text("checkout_b_text", "Go to Checkout"),
                text("t_text", "Total"),
                flag("w_v", false),
                text("w_r_m", "Removed from your wishlist successfully"),
                text("w_a_m", "Added to your wishlist successfully"),
                text("w_i", "heart"),
            )
        }
    }

    override fun serialize(encoder: Encoder, value: BannerProductLayerItem?) {
        // no-op
    }
}
