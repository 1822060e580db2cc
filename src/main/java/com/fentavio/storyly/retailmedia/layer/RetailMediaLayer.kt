/*
 * A story layer whose texts, links and colours may hold retail media placeholders, filled from the
 * retail media item claimed for its story. Only the story bar's layers implement it.
 */
package com.fentavio.storyly.retailmedia.layer

import com.fentavio.storyly.retailmedia.model.RetailMediaItem

internal interface RetailMediaLayer {
    fun replaceRetailMedia(item: RetailMediaItem?)
}
