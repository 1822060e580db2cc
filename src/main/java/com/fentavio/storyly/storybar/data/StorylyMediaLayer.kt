/*
 * Holds a serializable media layer's sizing, styling and media URLs, and fills in retail-media
 * placeholder tokens in those URLs from a given retail item. Only the three URL fields are
 * mutable, so replaceRetailMedia changes this layer in place instead of returning a copy.
 */
package com.fentavio.storyly.storybar.data

import com.fentavio.storyly.retailmedia.layer.RetailMediaLayer
import com.fentavio.storyly.retailmedia.layer.RetailMediaPlaceholders
import com.fentavio.storyly.retailmedia.model.RetailImageMediaItem
import com.fentavio.storyly.retailmedia.model.RetailMediaItem
import com.fentavio.storyly.retailmedia.model.RetailVideoMediaItem
import kotlinx.serialization.Serializable

@Serializable
internal data class StorylyMediaLayer(
    val sizing: LayerScaleType? = null,
    val position: Position? = null,
    val contentMode: Int = 1,
    var imageUrl: String? = null,
    var videoUrl: String? = null,
    var thumbnailUrl: String? = null,
    val videoType: VideoType = VideoType.Short,
    val backgroundColor: ColorWrapper? = null,
    val gradientColors: List<ColorWrapper>? = null,
    val borderRadius: Float = 0f,
    override val actionUrl: String? = null,
    val isBackground: Boolean = false,
    val altText: String? = null
) : StorylyLayer2(), RetailMediaLayer, ActionLayerContent {
    companion object {}

    override fun replaceRetailMedia(item: RetailMediaItem?) {
        // A null URL stays null. Every occurrence of the placeholder is replaced. If the item is
        // not an image item, each occurrence becomes an empty string, so the token is removed
        // rather than kept.
        imageUrl = imageUrl?.replace(
            oldValue = RetailMediaPlaceholders.RETAIL_IMAGE_LINK_PLACEHOLDER,
            newValue = (item as? RetailImageMediaItem)?.imageUrl.orEmpty()
        )
        videoUrl = videoUrl?.replace(
            oldValue = RetailMediaPlaceholders.RETAIL_VIDEO_LINK_PLACEHOLDER,
            newValue = (item as? RetailVideoMediaItem)?.videoUrl.orEmpty()
        )
        // The thumbnail link also comes from a video item. An image item therefore blanks the
        // thumbnail placeholder.
        thumbnailUrl = thumbnailUrl?.replace(
            oldValue = RetailMediaPlaceholders.RETAIL_THUMBNAIL_LINK_PLACEHOLDER,
            newValue = (item as? RetailVideoMediaItem)?.thumbnailUrl.orEmpty()
        )
    }
}
