/*
 * An image retail media item. It adds a required image URL to the shared CTA, group, topic and
 * tracking fields, and passes each overridden value straight up to the RetailMediaItem
 * constructor.
 */
package com.fentavio.storyly.retailmedia.model

import androidx.annotation.Keep

/**
 * As a data class, its equality and copy cover all ten constructor values, including imageUrl.
 */
@Keep
data class RetailImageMediaItem(
    val imageUrl: String,
    override val ctaLink: String?,
    override val ctaText: String?,
    override val ctaColorPrimary: String?,
    override val ctaColorSecondary: String?,
    override val groupIconUrl: String?,
    override val groupTitle: String?,
    override val topic: String?,
    override val trackingToken: String?,
    override val groupTrackingToken: String?,
) : RetailMediaItem(
    ctaLink,
    ctaText,
    ctaColorPrimary,
    ctaColorSecondary,
    groupIconUrl,
    groupTitle,
    topic,
    trackingToken,
    groupTrackingToken,
)
