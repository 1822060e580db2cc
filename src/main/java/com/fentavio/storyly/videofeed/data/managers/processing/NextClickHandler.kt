/*
 * Each invocation returns a new ParsedDataMerger built with no arguments.
 */
package com.fentavio.storyly.videofeed.data.managers.processing

internal object NextClickHandler : () -> ParsedDataMerger {

    override fun invoke(): ParsedDataMerger {
        return ParsedDataMerger()
    }
}
