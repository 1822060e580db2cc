/*
 * Builds a network manager from the processing manager's context and defaults. Its success and
 * failure callbacks are wired to handlers that report back into the same processing manager.
 */
package com.fentavio.storyly.canvas.data.managers.processing

import com.fentavio.storyly.coreinternal.data.managers.network.STRNetworkManager

internal class NetworkManagerFactory(private val manager: ProcessingManager) : () -> STRNetworkManager {
    override fun invoke(): STRNetworkManager {
        return STRNetworkManager(manager.context, manager.lazyDefaults.value).apply {
            onNetworkResponseReady = NetworkResponseHandler(manager)
            onNetworkResponseFail = NetworkFailureHandler(manager)
        }
    }
}
