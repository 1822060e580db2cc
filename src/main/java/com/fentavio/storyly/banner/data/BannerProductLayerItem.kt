/*
 * Holds the settings for a banner's product layer: the products, each mapped to a list; the
 * call-to-action type; the bottom sheet's purchase button, visibility flags and variant limit; the
 * success screen's texts, colors and icons; checkout and total labels; and optional wishlist
 * settings. The class annotation chooses the serializer, and the companion holds the descriptor.
 */
package com.fentavio.storyly.banner.data

import com.fentavio.storyly.coreinternal.data.model.ProductInformation
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * The with argument replaces the plugin-generated serializer, so a field added to this class must
 * also be handled by that serializer.
 */
@Serializable(with = BannerProductLayerItemSerializer::class)
internal data class BannerProductLayerItem(

    val products: MutableMap<ProductInformation, List<Any>>,
    val ctaType: CtaType,
    val bottomSheetPurchaseButtonText: String,
    val bottomSheetPurchaseButtonBgColor: ColorWrapper,
    val bottomSheetPurchaseButtonTextColor: ColorWrapper,
    val isBottomSheetPurchaseButtonIconVisible: Boolean,
    val bottomSheetPurchaseButtonIcon: String,
    val isBottomSheetQuantityVisible: Boolean,
    val isBottomSheetDescriptionVisible: Boolean,
    val isBottomSheetSalesPriceVisible: Boolean,
    val isBottomSheetPriceVisible: Boolean,
    val bottomSheetMaxVariantCount: Int,
    val bottomSheetDescriptionTitle: String,
    val successButtonCartText: String,
    val successButtonBackText: String,
    val successMessage: String,
    val isSuccessIconVisible: Boolean,
    val successCartButtonBgColor: ColorWrapper,
    val successCartButtonTextColor: ColorWrapper,
    val isSuccessCartButtonIconVisible: Boolean,
    val successCartButtonIcon: String,
    val successBackButtonTextColor: ColorWrapper,
    val successBackButtonBgColor: ColorWrapper,
    val checkoutButtonText: String,
    val totalText: String,
    val isWishlistIconVisible: Boolean?,
    val wishlistRemovedMessage: String?,
    val wishlistAddedMessage: String?,
    val wishlistIcon: String?
) {
    companion object {
        /**
         * A primitive STRING kind makes formats treat the whole item as one string value rather
         * than a structure with named fields.
         */
        val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("BannerProductLayer", PrimitiveKind.STRING)
    }
}
