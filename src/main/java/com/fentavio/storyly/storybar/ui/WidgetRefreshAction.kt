/*
 * Action whose invocation calls the widget's dismissStory.
 */
package com.fentavio.storyly.storybar.ui

internal class WidgetRefreshAction(
    private val widget: StoryBarWidget
) : () -> Unit {
    override fun invoke() = widget.dismissStory()
}
