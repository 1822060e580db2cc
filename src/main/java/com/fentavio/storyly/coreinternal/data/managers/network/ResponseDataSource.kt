/*
 * Tags where a response came from, with a raw string form, and maps it to the public
 * STRDataSource.
 */
package com.fentavio.storyly.coreinternal.data.managers.network

import androidx.annotation.Keep
import com.fentavio.storyly.core.data.model.STRDataSource

@Keep
internal enum class ResponseDataSource(val raw: String) {
    Network("network"),
    Local("local"),
    ETag("etag"),
    Cache("cache");

    val dataSource: STRDataSource
        get() = when(this) {
            Network -> STRDataSource.API
            Local -> STRDataSource.Local
            ETag -> STRDataSource.API
            Cache -> STRDataSource.API
        }
}
