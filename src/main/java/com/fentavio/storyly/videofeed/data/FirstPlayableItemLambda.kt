/*
 * Picks the first image or video layer in an item's parsed feed that has both sizing and position,
 * and wraps it as a LayerScaling.
 */
package com.fentavio.storyly.videofeed.data

import com.fentavio.storyly.videofeed.util.LayerScaling

internal class FirstPlayableItemLambda(private val item: StorylyItem) : () -> LayerScaling? {
    override fun invoke(): LayerScaling? {
        // Reading parsedFeedLazy triggers parsing if it has not run yet. A failed parse gives null
        // here, and so does a feed with no qualifying layer.
        return item.parsedFeedLazy.value?.layers?.mapNotNull { component ->
            if (component == null) return@mapNotNull null
            when (val layer = component.storylyLayer) {
                is ImageComponent -> {
                    val sizing = layer.sizing
                    val position = layer.position
                    // A layer missing either value is dropped, so a later layer can win. For
                    // example, [video without sizing, image with both] yields the image. Every
                    // layer is mapped before firstOrNull chooses.
                    if (sizing != null && position != null) {
                        LayerScaling(component, sizing, position)
                    } else {
                        null
                    }
                }
                is StorylyVideoLayer -> {
                    val sizing = layer.sizing
                    val position = layer.position
                    if (sizing != null && position != null) {
                        LayerScaling(component, sizing, position)
                    } else {
                        null
                    }
                }
                else -> null
            }
        }?.firstOrNull()
    }
}
