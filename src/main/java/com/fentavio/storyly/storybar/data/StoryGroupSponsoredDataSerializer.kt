/*
 * Sponsored label of a group: the tag shown and its description.
 */
package com.fentavio.storyly.storybar.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal class SponsoredData(
    @SerialName("tag") val tag: String? = null,
    @SerialName("description") val description: String? = null,
)
