/*
 * Describes a banner video layer's media, focal data and margins, and builds the banner component
 * that renders it.
 */
package com.fentavio.storyly.banner.data

import kotlinx.serialization.Serializable

@Serializable(with = BannerVideoLayerSerializer::class)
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
     * Builds from decoded values, as BannerVideoLayerSerializer does; a value whose bit is missing
     * from [seenMask] takes its default.
     */
    constructor(
        seenMask: Int,
        videoUrl: String?,
        thumbnailUrl: String?,
        focal: FocalData?,
        topMargin: Float?,
        bottomMargin: Float?,
        startMargin: Float?,
        endMargin: Float?
    ) : this(
        if ((seenMask and 0x1) == 0) null else videoUrl,
        if ((seenMask and 0x2) == 0) null else thumbnailUrl,
        if ((seenMask and 0x4) == 0 || focal == null) FocalData() else focal,
        if ((seenMask and 0x8) == 0) 0f else topMargin,
        if ((seenMask and 0x10) == 0) 0f else bottomMargin,
        if ((seenMask and 0x20) == 0) 0f else startMargin,
        if ((seenMask and 0x40) == 0) 0f else endMargin
    )


    /**
     * Uses none of this layer's fields: the component gets only the item's id and custom payload,
     * with the type fixed to Video.
     */
    override fun createComponent(bannerLayerItem: BannerLayerItem): BannerComponent {
        return BannerComponent(
            bannerLayerItem.uid,
            BannerComponentType.Video,
            bannerLayerItem.customPayload
        )

    }
}
