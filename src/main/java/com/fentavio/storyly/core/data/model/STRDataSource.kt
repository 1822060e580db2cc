package com.fentavio.storyly.core.data.model

import androidx.annotation.Keep

/**
 * Where loaded data came from: the server (API) or the local cache.
 */
@Keep
enum class STRDataSource {
    API,
    Local
}
