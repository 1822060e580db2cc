package com.fentavio.storyly.storybar.ui.model

import androidx.annotation.Keep
import com.fentavio.storyly.core.data.model.product.STRProductItem

/**
 * An interactive part of a story (a layer) as the host app sees it in events.
 */
@Keep
open class StoryBarComponent(
    val id: String,
    val customPayload: String?
)

@Keep
class StoryButtonComponent(
    id: String,
    val text: String,
    val actionUrl: String?,
    val productItems: List<STRProductItem>?,
    customPayload: String?
) : StoryBarComponent(id, customPayload)

@Keep
class StoryProductCardComponent(
    id: String,
    val text: String?,
    val actionUrl: String?,
    val productItems: List<STRProductItem>?,
    customPayload: String?
) : StoryBarComponent(id, customPayload)
