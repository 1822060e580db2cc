/*
 * Serializable pair of an optional tag and description, each null when absent.
 */
package com.fentavio.storyly.videofeed.data

import kotlinx.serialization.Serializable

@Serializable
data class StoryGroupSponsoredData(
    val tag: String? = null,
    val description: String? = null
)
