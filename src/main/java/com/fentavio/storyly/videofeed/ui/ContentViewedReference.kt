/*
 * Function object that forwards a list of viewed content to onContentViewed.
 */
package com.fentavio.storyly.videofeed.ui

internal class ContentViewedReference(
    private val widget: STRVideoFeedWidget,
) : (List<*>) -> Unit {
    override fun invoke(groupIds: List<*>) {
        widget.onContentViewed(groupIds.filterIsInstance<Int>())
    }
}
