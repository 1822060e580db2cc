/*
 * Forwards a list of viewed items to the widget's onContentViewed.
 */
package com.fentavio.storyly.storybar.ui

internal class ContentViewedReference(
    private val receiver: StoryBarWidget
) : (List<*>) -> Unit {
    override fun invoke(views: List<*>) = receiver.onContentViewed(views.filterIsInstance<Int>())
}
