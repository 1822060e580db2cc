/*
 * Exposes static entry points that push analytics work onto one shared state and its background IO
 * scope. Initialization creates the tracker, applies the config and sends a session event. Both
 * track overloads wrap the products in a request and send it through that same tracker.
 */
package com.fentavio.storyly.analytics

import android.content.Context
import androidx.annotation.Keep
import com.fentavio.storyly.analytics.config.STRAnalyticsConfig
import com.fentavio.storyly.analytics.model.STRAnalyticProduct
import com.fentavio.storyly.analytics.model.STRAnalyticProductEvent
import com.fentavio.storyly.analytics.network.AnalyticsTracker
import com.fentavio.storyly.analytics.network.request.ProductAnalyticRequest
import com.fentavio.storyly.analytics.network.request.SessionInitializedRequest
import kotlinx.coroutines.launch

@Keep
class STRAnalytics private constructor() {
    @Keep
    companion object {
        @Volatile
        private var _instance: AnalyticsState? = null

        /**
         * Built on first access under the companion's lock, so all calls share one scope and one
         * client slot.
         */
        private val instance: AnalyticsState
            get() = synchronized(this) {
                _instance ?: AnalyticsState().also {
                    _instance = it
                }
            }

        @JvmStatic
        fun initialize(context: Context, config: STRAnalyticsConfig) {
            val state = this.instance
            val applicationContext = context.applicationContext

            state.scope.launch {
                // The tracker is created only on the first initialize; later calls keep it,
                // replace its config and send another session event.
                if (state.client == null) {
                    state.client = AnalyticsTracker(applicationContext)
                }
                state.client?.config = config
                state.client?.track(SessionInitializedRequest())
            }
        }

        @JvmStatic
        fun track(productEvent: STRAnalyticProductEvent, products: List<STRAnalyticProduct>) {
            val state = this.instance

            state.scope.launch {
                // The safe call does nothing when no client exists yet, so events sent before
                // initialization has created one are not sent.
                state.client?.track(
                    ProductAnalyticRequest(
                        event = productEvent,
                        products = products
                    )
                )
            }
        }

        @JvmStatic
        fun track(productEvent: STRAnalyticProductEvent, product: STRAnalyticProduct) {
            val state = this.instance
            // The single product becomes a one-element list, so this overload builds the same
            // request as the list overload.
            val productList = listOf(product)

            state.scope.launch {
                state.client?.track(
                    ProductAnalyticRequest(
                        event = productEvent,
                        products = productList
                    )
                )
            }
        }
    }
}
