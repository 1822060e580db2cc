/*
 * Supplies Sizing.serializer wherever a no-argument function returning a SizingSerializer is
 * expected.
 */
package com.fentavio.storyly.videofeed.data

internal object SizingDefaultProvider : () -> SizingSerializer {
    override fun invoke() = Sizing.serializer
}
