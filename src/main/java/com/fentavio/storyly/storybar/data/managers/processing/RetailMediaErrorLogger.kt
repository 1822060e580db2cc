/*
 * Prefixes a retail media failure message and passes it to the processor's listener, if one is
 * set.
 */
package com.fentavio.storyly.storybar.data.managers.processing

internal class RetailMediaErrorLogger(private val processor: DataProcessor) : (String) -> Unit {
    override fun invoke(message: String) {
        processor.widgetDataFailListener?.onFail("API data load failed for RetailMedia: $message")
    }
}
