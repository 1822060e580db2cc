/*
 * Produces a fingerprint of a StorylyGroupItem's extra fields; sorting by key first makes maps
 * with the same entries hash alike whatever their insertion order.
 */
package com.fentavio.storyly.videofeed.data

import com.fentavio.storyly.coreinternal.util.encodeToMD5
import com.fentavio.storyly.coreinternal.util.toHexString

internal class SortedMapHashFunction(
    private val store: StorylyGroupItem
) : Function0<String?> {
    // MD5 hex digest of the key-sorted extra fields, or null when there are none
    override fun invoke(): String? = store.extraFields?.toSortedMap()?.toList()?.toString()?.encodeToMD5()?.toHexString()
}
