/*
 * Common shape for analytics events: each one exposes a name.
 */
package com.fentavio.storyly.coreinternal.analytics

import androidx.annotation.Keep

@Keep
internal interface AnalyticsEvent {
    val name: String
}
