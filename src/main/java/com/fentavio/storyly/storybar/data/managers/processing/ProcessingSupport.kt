/*
 * Small pieces of the data pipeline: work run when a queue item starts, the font step's callback,
 * the config delegate that re-runs processing when the config changes.
 */
package com.fentavio.storyly.storybar.data.managers.processing

import android.graphics.Typeface
import com.fentavio.storyly.coreinternal.config.widget.STRWidgetConfig
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Work run when its queue item starts, before the item is processed.
 */
internal fun interface ProcessingRequest {
    operator fun invoke()
}

/**
 * Gives the fetched title typeface to the style, then resumes the queue.
 */
internal class FontFetchCallback(
    private val processor: DataProcessor,
    private val onReady: () -> Unit
) : (Typeface) -> Unit {
    override fun invoke(typeface: Typeface) {
        processor.storyGroupsState.value?.style?.typeface = typeface
        onReady()
    }
}

/**
 * A new config re-runs processing of the widget data, so the groups follow it.
 */
internal class ConfigObservableProperty(
    initial: STRWidgetConfig,
    private val processor: DataProcessor
) : ObservableProperty<STRWidgetConfig>(initial) {
    override fun afterChange(property: KProperty<*>, oldValue: STRWidgetConfig, newValue: STRWidgetConfig) {
        if (oldValue != newValue && processor.receivedWidgetData.value != null) {
            processor.requestDataProcessing(STRQueueItemType.WidgetData)
        }
    }
}
