/*
 * A promo code layer ("promo_code"): the code a viewer copies.
 */
package com.fentavio.storyly.videofeed.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class PromoCodeLayer(
    @SerialName("text") val text: String? = null,
) : StorylyLayer()
