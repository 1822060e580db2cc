/*
 * Serializable cache metadata whose checks tell whether stored data is still usable for the
 * current hash and SDK version.
 */
package com.fentavio.storyly.coreinternal.data.managers.network

import androidx.annotation.Keep
import com.fentavio.storyly.core.listener.log.STRLog
import kotlinx.serialization.Serializable

@Serializable
@Keep
internal data class InternalMetaData(
    val eTag: String? = null,
    val cacheEndTs: Long? = null,
    val cacheHash: String? = null,
    val sdkVersion: String? = null
) {
    fun isCacheValid(currentHash: String?): Boolean {
        // A null cacheEndTs counts as 0, so the cache is then never valid; a null cacheHash
        // matches only a null currentHash.
        return System.currentTimeMillis() < (cacheEndTs ?: 0L) && currentHash == cacheHash
    }

    // True when major and minor versions match, i.e. the data differs at most by patch version
    fun isPatchVersionData(currentSDKVersion: String): Boolean? {
        if (sdkVersion != null) {
            val dataVersion = sdkVersion.split(".")
            val currentVersion = currentSDKVersion.split(".")

            // Both versions need exactly three dot-separated parts: "4.1" against anything yields
            // null, while "4.1.0" against "4.2.3" gives false.
            if (dataVersion.size != 3 || currentVersion.size != 3) {
                STRLog.warn(
                    "Local data sdk versions have invalid format, " +
                            "dataSDKVersion: $sdkVersion, currentSDKVersion: $currentSDKVersion "
                )
                return null
            }
            return currentVersion[0] == dataVersion[0] &&
                    currentVersion[1] == dataVersion[1]
        }
        // A missing stored sdkVersion yields null rather than false.
        return null
    }
}
