package com.fentavio.storyly.coreinternal.data.managers.network

import com.fentavio.storyly.core.listener.log.STRLog
import kotlinx.coroutines.CoroutineScope

internal class NetworkResponseReadyLambda(
    val scope: CoroutineScope,
    val response: HTTPResponse,
    val request: STRNetworkRequest,
    val manager: STRNetworkManager
) {
    suspend operator fun invoke() {
        STRLog.debug("Network response is ready with code: ${response.status}")
        // Any status other than 304, including error codes, is treated as fresh network data.
        val (
            newDataString,
            dataSource,
            cacheOnly
        ) = if (response.status == 304) {
            // If we have some data locally and API returns 304, use the local data.
            val localData = request.fallbackData?.data
            // Returning here skips onNetworkResponseReady, so a 304 without local data only
            // reports a failure.
            if (localData == null) {
                // If we don't have a local data, report that we have a network issue.
                return manager.onFail(
                    request,
                    "API data load failed: Local cache not found: ${response.status}}"
                )
            }

            // The cached hasWritten flag is carried over and defaults to false when the fallback
            // is missing.
            Triple(
                localData,
                ResponseDataSource.ETag,
                request.fallbackData?.hasWritten ?: false
            )
        } else {
            // Last case, let's assume API responded properly to us
            Triple(
                response.response,
                ResponseDataSource.Network,
                false
            )
        }
        // An Etag response header takes precedence even on 304. Nothing is delivered if the
        // callback is null.
        manager.onNetworkResponseReady?.invoke(
            InternalData(
                data = newDataString.orEmpty(),
                source = dataSource,
                metaData = InternalMetaData(
                    eTag = response.header?.get("Etag") as String? ?: if (response.status == 304) {
                        // Keep the cached ETag when the server answered 304
                        request.fallbackData?.metaData?.eTag
                    } else {
                        null
                    },
                    // Falls back to three minutes when no max-age is given
                    cacheEndTs = System.currentTimeMillis() + (response.cacheControlMaxAge
                        ?: 180_000L),
                    cacheHash = request.hash,
                    sdkVersion = "1.11.0"
                ),
                hasWritten = cacheOnly
            )
        )
    }
}
