/*
 * Holds the optional products linked to a swipe card action.
 */
package com.fentavio.storyly.swipecard.ui.model

import androidx.annotation.Keep
import com.fentavio.storyly.core.data.model.product.STRProductItem

@Keep
data class SwipeCard(
    val items: List<STRProductItem>?,
)
