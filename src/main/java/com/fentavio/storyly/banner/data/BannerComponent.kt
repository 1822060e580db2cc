/*
 * Common base for banner components, adding a type tag to the shared component identity and
 * payload.
 */
package com.fentavio.storyly.banner.data

import com.fentavio.storyly.core.data.model.STRComponent

open class BannerComponent(
    override val id: String,
    open val type: BannerComponentType,
    override val customPayload: String?

) : STRComponent(id, customPayload) {
}
