/*
 * Product event kinds that a tracking call can report.
 */
package com.fentavio.storyly.analytics.model

import androidx.annotation.Keep

@Keep
enum class STRAnalyticProductEvent {
    PDPViewed,
    CartAdded,
    WishlistAdded,
    Purchased
}
