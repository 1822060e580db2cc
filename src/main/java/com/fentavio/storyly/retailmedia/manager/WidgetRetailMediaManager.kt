/*
 * Contract for a handler tied to one WidgetData type: it requests retail media with an optional
 * config, builds a string payload, attaches fetched media, and resets.
 */
package com.fentavio.storyly.retailmedia.manager

import androidx.annotation.Keep
import com.fentavio.storyly.core.config.placement.STRRetailMediaConfig
import com.fentavio.storyly.coreinternal.data.model.WidgetData
import com.fentavio.storyly.retailmedia.model.RetailMediaItem

@Keep
internal interface WidgetRetailMediaManager<T: WidgetData> {
    fun requestMedia(
        widgetData: T,
        retailMediaConfig: STRRetailMediaConfig?,
    )

    fun createPayload(widgetData: T): List<String>

    /**
     * Media arrive grouped by topic string, and the Boolean result reports the outcome of the
     * attach.
     */
    fun attachMedia(widgetData: T, mediaByTopic: Map<String, List<RetailMediaItem>>): Boolean

    fun reset()
}
