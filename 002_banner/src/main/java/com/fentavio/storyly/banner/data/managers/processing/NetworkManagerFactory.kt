/*
 * Builds an STRNetworkManager on the processor's context and cacheLazy context, and wires its
 * success and failure callbacks to NetworkResponseHandler and NetworkFailureHandler before
 * returning it.
 */
package com.fentavio.storyly.banner.data.managers.processing

import com.fentavio.storyly.coreinternal.data.managers.network.STRNetworkManager

internal class NetworkManagerFactory(
    private val processor: WidgetProcessingManager
) : () -> Any {
    override fun invoke(): Any {
        val networkManager = STRNetworkManager(
            processor.context,
            processor.cacheLazy.value
        )
        networkManager.setOnNetworkResponseReady(
            NetworkResponseHandler(processor)
        )
        networkManager.setOnNetworkResponseFail(
            NetworkFailureHandler(processor)
        )
        return networkManager
    }
}
