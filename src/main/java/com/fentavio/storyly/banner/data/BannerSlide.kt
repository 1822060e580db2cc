/*
 * Describes one banner slide reported to callers: its identity and position, its action target and
 * products, its components and an optional time value.
 */
package com.fentavio.storyly.banner.data

import com.fentavio.storyly.core.data.model.product.STRProductItem

@Suppress("LongParameterList")
data class BannerSlide(
    val uniqueId: String,
    val index: Int,
    val name: String?,
    val actionUrl: String?,
    val actionProducts: List<STRProductItem>?,
    val componentList: List<BannerComponent>?,
    val currentTime: Long?
)
