/*
 * Builds an STRNetworkManager on the processor's context and cacheLazy context, and wires its
 * success and failure callbacks to NetworkResponseHandler and NetworkFailureHandler before
 * returning it.
 */
package com.fentavio.storyly.banner.data.managers.processing

import com.fentavio.storyly.coreinternal.data.managers.network.STRNetworkManager

internal class NetworkManagerFactory(
    private val processor: WidgetProcessingManager
) : () -> STRNetworkManager {
    override fun invoke(): STRNetworkManager {
        val networkManager = STRNetworkManager(
            processor.context,
            processor.cacheLazy.value
        )
        networkManager.onNetworkResponseReady = NetworkResponseHandler(processor)
        networkManager.onNetworkResponseFail = NetworkFailureHandler(processor)

        return networkManager
    }
}
