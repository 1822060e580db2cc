/*
 * Holds one parsed ad's background media URLs, call-to-action fields, sort priority and tracking
 * token.
 */
package com.fentavio.storyly.retailmedia.provider.retailmediatools

internal data class Story(
    val backgroundImageUrl: String?,
    val backgroundVideoUrl: String?,
    val ctaText: String?,
    val ctaLink: String?,
    val ctaColorPrimary: String?,
    val ctaColorSecondary: String?,
    val order: Int,
    val trackingToken: String?,
)
