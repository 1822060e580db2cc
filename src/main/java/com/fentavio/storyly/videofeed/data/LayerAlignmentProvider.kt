/*
 * Supplies LayerAlignment.serializer wherever a no-argument function returning a
 * LayerAlignmentSerializer is expected.
 */
package com.fentavio.storyly.videofeed.data

internal object LayerAlignmentProvider : () -> LayerAlignmentSerializer {
    override fun invoke() = LayerAlignment.serializer
}
