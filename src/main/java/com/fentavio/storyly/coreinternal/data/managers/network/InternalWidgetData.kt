/*
 * Pairs parsed widget data with the source its response came from.
 */
package com.fentavio.storyly.coreinternal.data.managers.network

import androidx.annotation.Keep
import com.fentavio.storyly.coreinternal.data.model.STRWidgetData

@Keep
internal data class InternalWidgetData(
    val data: STRWidgetData,
    val source: ResponseDataSource
)
