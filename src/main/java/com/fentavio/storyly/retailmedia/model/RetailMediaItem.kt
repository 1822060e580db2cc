/*
 * Sealed base for retail media items, holding nullable CTA, color, group, topic and tracking-token
 * values that subclasses such as RetailImageMediaItem override.
 *
 * Extension functions on a possibly-null RetailMediaItem turn its CTA color strings into Android
 * color ints and build a content hash. The color parsers return the caller's default when the
 * item, the color string or the parse is missing or fails. The hash joins the media URL, CTA link
 * and CTA text, then MD5-encodes the result as hex.
 */
package com.fentavio.storyly.retailmedia.model

import android.graphics.Color
import androidx.annotation.Keep
import com.fentavio.storyly.coreinternal.util.encodeToMD5
import com.fentavio.storyly.coreinternal.util.toHexString

@Keep
sealed class RetailMediaItem(
    open val ctaLink: String?,
    open val ctaText: String?,
    open val ctaColorPrimary: String?,
    open val ctaColorSecondary: String?,
    open val groupIconUrl: String?,
    open val groupTitle: String?,
    open val topic: String?,
    open val trackingToken: String?,
    open val groupTrackingToken: String?
)

/**
 * Function that returns the primary color of the Retail Media item.
 *
 * @param defaultColor Default color to be returned if there is no primary color provided.
 * @return The parsed primary color of the Retail Media item or the default color. If the Retail Media item is null, it returns the default color.
 */
@Keep
fun RetailMediaItem?.parsePrimaryColor(defaultColor: Int): Int = this?.ctaColorPrimary?.let {
    // Color.parseColor throws on a malformed string, and runCatching turns that failure into
    // defaultColor, so "#FF0000" gives red while "not-a-color" gives the default.
    runCatching { Color.parseColor(it) }
        .getOrDefault(defaultColor)
} ?: defaultColor

/**
 * Function that returns the secondary color of the Retail Media item.
 *
 * @param defaultColor Default color to be returned if there is no secondary color provided.
 * @return The parsed secondary color of the Retail Media item or the default color. If the Retail Media item is null, it returns the default color.
 */
@Keep
fun RetailMediaItem?.parseSecondaryColor(defaultColor: Int): Int = this?.ctaColorSecondary?.let {
    runCatching { Color.parseColor(it) }
        .getOrDefault(defaultColor)
} ?: defaultColor

/**
 * Hex MD5 of the item's media URL followed by its CTA link and CTA text.
 */
@Keep
fun RetailMediaItem.contentHash(): String {
    val stringBuilder = StringBuilder()
    // The when has no else branch, so any other subtype adds no URL and hashes only the link and
    // text.
    when (this) {
        is RetailImageMediaItem -> stringBuilder.append(imageUrl)
        is RetailVideoMediaItem -> stringBuilder.append(videoUrl)
    }
    // A null link or text is appended as the literal "null", so null and the string "null" give
    // the same hash.
    stringBuilder.append(ctaLink)
    stringBuilder.append(ctaText)
    val contentId = stringBuilder.toString()
    return contentId.encodeToMD5().toHexString()
}
