/*
 * Turns a clicked story into an action-click event on the widget's listener, passing the story's
 * action URL and a payload built from the story.
 */
package com.fentavio.storyly.storybar.ui

import com.fentavio.storyly.storybar.data.model.StoryBarPayload
import com.fentavio.storyly.storybar.ui.model.Story

// Bridges story-level action clicks to the widget’s external listener.
internal class StoryActionClickListener(
    private val widget: StoryBarWidget,
) : (Story) -> Unit {
    // Forwards action payloads only when a story has a URL and a listener is registered.
    override fun invoke(story: Story) {
        val actionUrl = story.actionUrl
        // The listener is read once into a local, so the value that passed the null check is the
        // one called.
        val listener = widget.listener
        if (actionUrl != null && listener != null) {
            // The payload carries only the story; its other two slots stay null.
            listener.onActionClicked(
                widget,
                actionUrl,
                StoryBarPayload(null, story, null)
            )
        }
    }
}
