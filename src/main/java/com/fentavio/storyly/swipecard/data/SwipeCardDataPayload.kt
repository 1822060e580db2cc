/*
 * Data payload carrying the product items of a swipe card, in list order.
 */
package com.fentavio.storyly.swipecard.data

import androidx.annotation.Keep
import com.fentavio.storyly.core.data.model.STRDataPayload
import com.fentavio.storyly.core.data.model.product.STRProductItem

@Keep
data class SwipeCardDataPayload(val items: List<STRProductItem>) : STRDataPayload
