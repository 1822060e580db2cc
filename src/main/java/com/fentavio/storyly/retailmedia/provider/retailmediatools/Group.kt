package com.fentavio.storyly.retailmedia.provider.retailmediatools

/**
 * Represents a single Retail Media Tools group.
 *
 * @param groupIdentifier The unique identifier for this group.
 * @param title The display name of the group.
 * @param iconUrl The URL for the group's icon image.
 * @param trackingToken The token used for analytics requests.
 */
data class RetailMediaGroup internal constructor(
    val groupIdentifier: String,
    val title: String?,
    val iconUrl: String?,
    val trackingToken: String?
)
