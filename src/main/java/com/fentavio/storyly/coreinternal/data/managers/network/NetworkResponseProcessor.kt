/*
 * Turns a network response into InternalData and hands it to the manager's ready callback. A 304
 * reuses the request's fallback data and its eTag, or reports failure through onFail and stops.
 * Any other status takes the response body as network data.
 */
package com.fentavio.storyly.coreinternal.data.managers.network

import com.fentavio.storyly.core.listener.log.STRLog

import kotlinx.coroutines.CoroutineScope

internal class NetworkResponseProcessor(
    private val response: NetworkResponse,
    private val request: STRNetworkRequest,
    private val manager: STRNetworkManager
) {
    suspend fun process(scope: CoroutineScope) {
        STRLog.debug("Network response is ready with code: ${response.statusCode}")
        val (responseValue, responseDataSource, hasWritten) =
            if (response.statusCode == 304) {
                val fallbackData = request.fallbackData
                val fallbackDataValue = fallbackData?.data
                if (fallbackData != null && fallbackDataValue != null) {
                    Triple(
                        fallbackDataValue,
                        ResponseDataSource.ETag,
                        request.fallbackData?.hasWritten ?: false
                    )
                } else {
                    manager.onFail(this.request, "API data load failed: Local cache not found: ${response.statusCode}}")
                    return
                }
            } else {
                Triple(
                    response.body,
                    ResponseDataSource.Network,
                    false
                )
            }

        // The header eTag comes first; only a 304 falls back to the cached metadata eTag, and any
        // other status without the header gets null.
        val eTag = response.headers?.get("Etag") ?: run {
            val fallbackMetaData = request.fallbackData?.metaData
            if (response.statusCode == 304 && fallbackMetaData != null) {
                fallbackMetaData.eTag
            } else {
                null
            }
        }

        // Default expiration of 3 minutes when the response gives no max age
        val expirationTime = response.maxAge ?: 180000L
        // Expiry is absolute: with no max age, a response built at time T expires at T plus 180000
        // ms. A null body becomes an empty string. needToCache carries hasWritten, which is always
        // false for non-304 responses.
        val internalData =
            InternalData(
                data = responseValue ?: "",
                dataSource = responseDataSource,
                metaData = InternalMetaData(
                    eTag = eTag,
                    expireTime = System.currentTimeMillis() + expirationTime,
                    requestUrl = request.hash,
                    coreVersion = "1.16.0"
                ),
                needToCache = hasWritten
            )

        // The callback is optional, so if it is unset the built data is dropped.
        manager.onNetworkResponseReady?.invoke(internalData)
    }
}
