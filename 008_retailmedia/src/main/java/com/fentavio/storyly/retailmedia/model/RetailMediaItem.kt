/*
 * Sealed base for retail media items, holding nullable CTA, color, group, topic and tracking-token
 * values that subclasses such as RetailImageMediaItem override.
 */
package com.fentavio.storyly.retailmedia.model

import androidx.annotation.Keep

@Keep
internal sealed class RetailMediaItem(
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
