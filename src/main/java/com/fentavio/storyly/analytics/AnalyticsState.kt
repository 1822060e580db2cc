/*
 * Holds the shared background scope and the optional tracker client that every analytics entry
 * point uses.
 */
package com.fentavio.storyly.analytics

import com.fentavio.storyly.analytics.network.AnalyticsTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal class AnalyticsState {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    var client: AnalyticsTracker? = null
}
