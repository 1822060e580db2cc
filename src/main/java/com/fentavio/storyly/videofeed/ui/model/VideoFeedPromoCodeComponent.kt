package com.fentavio.storyly.videofeed.ui.model

import androidx.annotation.Keep

/**
 * Creates VideoFeedPromoCodeComponent with the given properties
 *
 * @param id unique identifier
 * @param text the code of the promo-code
 * @param customPayload any custom data
 */
@Keep
data class VideoFeedPromoCodeComponent(
    override val id: String,
    val text: String,
    override val customPayload: String?
) : VideoFeedComponent(id, VideoFeedComponentType.PromoCode, customPayload)
