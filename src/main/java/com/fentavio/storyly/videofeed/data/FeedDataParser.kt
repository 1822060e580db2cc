/*
 * Decodes an item's raw JSON into StorylyItemMedia and records any failure message on the item. It
 * then walks the layers to refine the item's feed type from its video layers and to note whether
 * products are present. The result is stored in feedResponse as well as returned, so a lazy holder
 * can run it once.
 */
package com.fentavio.storyly.videofeed.data

import com.fentavio.storyly.videofeed.ui.model.FeedType

internal class FeedDataParser(private val item: StorylyItem) : () -> StorylyItemMedia? {
    override fun invoke(): StorylyItemMedia? {
        val storylyMedia = try {
            item.jsonLazy.value.decodeFromJsonElement(StorylyItemMedia.serializer(), item.rawData)
        } catch (e: Exception) {
            // The message is kept for later inspection and null is returned, so feedResponse keeps
            // whatever it held before.
            item.parseError = e.message
            return null
        }
        for (layer in storylyMedia.layers) {
            // Only a Video item is promoted. Once it becomes LongVideo or Live, later video layers
            // cannot change it again.
            when (item.type) {
                FeedType.Video -> {
                    when ((layer?.storylyLayer as? StorylyVideoLayer)?.videoType) {
                        StoryGroupType.Long -> {
                            item.type = FeedType.LongVideo
                        }
                        StoryGroupType.Live -> {
                            item.type = FeedType.Live
                        }
                        else -> Unit
                    }
                }
                else -> Unit
            }

            if (layer?.storylyProductLayerItem?.products != null) {
                item.hasParsedLongOrLive = true
            }
            // The scan ends only when both facts are known: a long or live type and a product
            // layer. For example, a Live item with no products still scans every layer.
            if (item.type in listOf(FeedType.LongVideo, FeedType.Live) && item.hasParsedLongOrLive) {
                break
            }
        }

        item.feedResponse = storylyMedia
        return storylyMedia
    }
}
