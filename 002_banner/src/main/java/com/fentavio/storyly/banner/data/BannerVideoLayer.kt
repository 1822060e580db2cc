/*
 * Describes a banner video layer's media, focal data and margins, and builds the banner component
 * that renders it.
 */
package com.fentavio.storyly.banner.data

import kotlinx.serialization.Serializable

@Serializable
internal data class BannerVideoLayer(
    val videoUrl: String? = null,
    val thumbnailUrl: String? = null,
    val focal: FocalData = FocalData(),
    val topMargin: Float? = 0f,
    val bottomMargin: Float? = 0f,
    val startMargin: Float? = 0f,
    val endMargin: Float? = 0f
) : BannerLayerComponentFactory() {
    /**
     * Uses none of this layer's fields: the component gets only the item's id and layer, with the
     * type fixed to Video.
     */
    override fun createComponent(bannerLayerItem: BannerLayerItem): BannerComponent {
        return BannerComponent(
            bannerLayerItem.id,
            BannerComponentType.Video,
            bannerLayerItem.layer
        )
    }
}
