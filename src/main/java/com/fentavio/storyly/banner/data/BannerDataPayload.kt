/*
 * Holds the ordered slides that make up a banner's data payload.
 */
package com.fentavio.storyly.banner.data

import com.fentavio.storyly.core.data.model.STRDataPayload

data class BannerDataPayload(val items: List<BannerSlide>) : STRDataPayload
