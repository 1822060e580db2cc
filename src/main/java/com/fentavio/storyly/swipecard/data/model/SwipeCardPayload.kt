/*
 * Wraps a SwipeCard as an STRPayload so it can travel through payload APIs.
 */
package com.fentavio.storyly.swipecard.data.model

import androidx.annotation.Keep
import com.fentavio.storyly.core.data.model.STRPayload
import com.fentavio.storyly.swipecard.ui.model.SwipeCard

@Keep
data class SwipeCardPayload(val card: SwipeCard) : STRPayload
