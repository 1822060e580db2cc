/*
 * Models a product layer's settings: product lists keyed by string, the call-to-action type, and
 * the text, colors and visibility flags for the bottom sheet, success screen, checkout and
 * wishlist. Its serialization goes through StorylyProductLayerSerializer, and its companion
 * descriptor presents it to formats as one string primitive. Two derived properties are recomputed
 * on every read and never stored. One maps the wishlist icon name to an outline and filled
 * drawable pair, and the other gathers the product lists that are present and non-empty.
 */
package com.fentavio.storyly.videofeed.data

import com.fentavio.storyly.coreinternal.data.model.ProductInformation
import com.fentavio.storyly.coreinternal.R
import com.fentavio.storyly.core.data.model.product.STRProductItem
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Because the annotation names a custom serializer, no generated serializer handles these fields.
 * A field added here is encoded or decoded only if StorylyProductLayerSerializer covers it.
 */
@Serializable(with = StorylyProductLayerSerializer::class)
internal data class ProductLayerItem(
    val products: MutableMap<ProductInformation, List<STRProductItem>>,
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
    val wishlistIcon: String?,
) {

    /**
     * Matching is exact and case-sensitive: "bookmark" and "star" select their own drawable pairs,
     * while null or any other value, such as "Star", falls back to the heart pair, so the getter
     * never fails. A new WishlistIconResource is built on each read.
     */
    val wishlistIconRes: WishlistIconResource
        get() = when (wishlistIcon) {
            "bookmark" -> WishlistIconResource(
                R.drawable.st_wishlist_bookmark,
                R.drawable.st_wishlist_bookmark_filled,
            )
            "star" -> WishlistIconResource(
                R.drawable.st_wishlist_star,
                R.drawable.st_wishlist_star_filled,
            )
            else -> WishlistIconResource(
                R.drawable.st_wishlist_heart,
                R.drawable.st_wishlist_heart_filled,
            )
        }

    // Non-null, non-empty product lists of all entries
    val productLists: ArrayList<List<STRProductItem>>
        get() = ArrayList(products.values.filterNotNull().filter { it.isNotEmpty() })

    /**
     * The printed name is StorylyProductLayerItem rather than the class name; nested products and
     * colors print through their own toString, and the nullable wishlist fields print as null when
     * absent.
     */
    override fun toString(): String =
        "StorylyProductLayerItem(products=$products, ctaType=$ctaType, " +
            "bottomSheetPurchaseButtonText=$bottomSheetPurchaseButtonText, " +
            "bottomSheetPurchaseButtonBgColor=$bottomSheetPurchaseButtonBgColor, " +
            "bottomSheetPurchaseButtonTextColor=$bottomSheetPurchaseButtonTextColor, " +
            "isBottomSheetPurchaseButtonIconVisible=$isBottomSheetPurchaseButtonIconVisible, " +
            "bottomSheetPurchaseButtonIcon=$bottomSheetPurchaseButtonIcon, " +
            "isBottomSheetQuantityVisible=$isBottomSheetQuantityVisible, " +
            "isBottomSheetDescriptionVisible=$isBottomSheetDescriptionVisible, " +
            "isBottomSheetSalesPriceVisible=$isBottomSheetSalesPriceVisible, " +
            "isBottomSheetPriceVisible=$isBottomSheetPriceVisible, " +
            "bottomSheetMaxVariantCount=$bottomSheetMaxVariantCount, " +
            "bottomSheetDescriptionTitle=$bottomSheetDescriptionTitle, " +
            "successButtonCartText=$successButtonCartText, " +
            "successButtonBackText=$successButtonBackText, " +
            "successMessage=$successMessage, " +
            "isSuccessIconVisible=$isSuccessIconVisible, " +
            "successCartButtonBgColor=$successCartButtonBgColor, " +
            "successCartButtonTextColor=$successCartButtonTextColor, " +
            "isSuccessCartButtonIconVisible=$isSuccessCartButtonIconVisible, " +
            "successCartButtonIcon=$successCartButtonIcon, " +
            "successBackButtonTextColor=$successBackButtonTextColor, " +
            "successBackButtonBgColor=$successBackButtonBgColor, " +
            "checkoutButtonText=$checkoutButtonText, " +
            "totalText=$totalText, " +
            "isWishlistIconVisible=$isWishlistIconVisible, " +
            "wishlistRemovedMessage=$wishlistRemovedMessage, " +
            "wishlistAddedMessage=$wishlistAddedMessage, " +
            "wishlistIcon=$wishlistIcon)"

    companion object {
        /**
         * Where this descriptor is used, formats see the layer as a single STRING primitive named
         * StorylyProductLayer rather than as a structure with one element per field.
         */
        val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("StorylyProductLayer", PrimitiveKind.STRING)
    }
}
