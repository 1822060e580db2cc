/*
 * Load callbacks: a payload with the source it came from, or an error message; both default to
 * doing nothing.
 */
package com.fentavio.storyly.core.listener.provider

import androidx.annotation.Keep
import com.fentavio.storyly.core.data.model.STRDataPayload
import com.fentavio.storyly.core.data.model.STRDataSource

@Keep
interface STRDataProviderListener {
    fun onLoad(payload: STRDataPayload, dataSource: STRDataSource) {}
    fun onLoadFail(errorMessage: String) {}
}
