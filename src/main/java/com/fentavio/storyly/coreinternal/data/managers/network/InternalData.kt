/*
 * Holds a raw response string with its source, optional metadata and a written flag.
 */
package com.fentavio.storyly.coreinternal.data.managers.network

import androidx.annotation.Keep

@Keep
internal data class InternalData(
    val data: String,
    val source: ResponseDataSource,
    val metaData: InternalMetaData?,
    val hasWritten: Boolean
)
