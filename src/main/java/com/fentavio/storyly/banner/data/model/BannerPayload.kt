package com.fentavio.storyly.banner.data.model

import com.fentavio.storyly.banner.data.BannerComponent
import com.fentavio.storyly.banner.data.BannerSlide
import com.fentavio.storyly.core.data.model.STRPayload

/**
 * Banner payload for [STRPayload] containing banner slide and component information.
 *
 * @property item Optional banner slide
 * @property component Optional banner component
 */
data class BannerPayload(
    val item: BannerSlide?,
    val component: BannerComponent?
) : STRPayload
