/*
 * Holds an optional string-to-string map under the ab_sets key, null when absent.
 */
package com.fentavio.storyly.banner.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class BannerUserData(
    @SerialName("ab_sets")
    val abSets: Map<String, String>? = null,
)
