/*
 * Video variant of RetailMediaItem that adds a required video URL and an optional thumbnail. It
 * hands every shared CTA, group and tracking field to the base constructor. contentHash hashes
 * videoUrl for this type.
 */
package com.fentavio.storyly.retailmedia.model

import androidx.annotation.Keep

@Keep
data class RetailVideoMediaItem(
    val videoUrl: String,
    val thumbnailUrl: String?,
    override val ctaLink: String?,
    override val ctaText: String?,
    override val ctaColorPrimary: String?,
    override val ctaColorSecondary: String?,
    override val groupIconUrl: String?,
    override val groupTitle: String?,
    override val topic: String?,
    override val trackingToken: String?,
    override val groupTrackingToken: String?
) : RetailMediaItem(
    ctaLink = ctaLink,
    ctaText = ctaText,
    ctaColorPrimary = ctaColorPrimary,
    ctaColorSecondary = ctaColorSecondary,
    groupIconUrl = groupIconUrl,
    groupTitle = groupTitle,
    topic = topic,
    trackingToken = trackingToken,
    groupTrackingToken = groupTrackingToken
)
