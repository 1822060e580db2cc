/*
 * What the share sheet offers for a story; the page's shareStory acts on the choice.
 */
package com.fentavio.storyly.storybar.ui.presenter.share

internal enum class StoryShareType {
    /** The story's share link, handed to the system's share chooser. */
    Link
}
