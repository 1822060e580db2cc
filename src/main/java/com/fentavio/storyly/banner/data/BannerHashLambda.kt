/*
 * Builds a stable fingerprint of a banner item's attributes by hashing their text form with MD5
 * and returning it as hex; returns null when the item has no attributes.
 */
package com.fentavio.storyly.banner.data

import com.fentavio.storyly.coreinternal.util.encodeToMD5
import com.fentavio.storyly.coreinternal.util.toHexString

@Suppress("MagicNumber")
internal class BannerHashLambda(val owner: BannerItem) : () -> String? {

    override fun invoke(): String? {
        return owner.attributes?.let {
            // Sorting by key makes the hash independent of insertion order: {b=2, a=1} and {a=1,
            // b=2} both hash the text "[(a, 1), (b, 2)]".
            it.toSortedMap().map { entry -> Pair(entry.key, entry.value) }.toString()
                .encodeToMD5()
                .toHexString()
        }
    }
}
