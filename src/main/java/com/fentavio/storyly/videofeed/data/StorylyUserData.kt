/*
 * User data decoded from JSON; it holds ab_sets as a string map, which is null when the key is
 * absent.
 */
package com.fentavio.storyly.videofeed.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class StorylyUserData(
    @SerialName("ab_sets")
    val abSets: Map<String, String>? = null
)
