/*
 * Represents a tapped banner button reported to callers, carrying its label, an optional action
 * link and any attached products.
 */
package com.fentavio.storyly.banner.data

import com.fentavio.storyly.core.data.model.product.STRProductItem

/**
 * The component type is always fixed to ButtonAction and not supplied by the caller.
 */
data class BannerButtonComponent(
    override val id: String,
    val text: String,
    val actionUrl: String?,
    val products: List<STRProductItem>?,
    override val customPayload: String?,
) : BannerComponent(
    id = id,
    type = BannerComponentType.ButtonAction,
    customPayload = customPayload
)
