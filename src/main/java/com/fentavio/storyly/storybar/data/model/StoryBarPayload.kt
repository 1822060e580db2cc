/*
 * Bundles an optional story group, story and component into one payload that generic payload code
 * can pass around.
 */
package com.fentavio.storyly.storybar.data.model

import androidx.annotation.Keep
import com.fentavio.storyly.core.data.model.STRPayload
import com.fentavio.storyly.storybar.ui.model.Story
import com.fentavio.storyly.storybar.ui.model.StoryBarComponent
import com.fentavio.storyly.storybar.ui.model.StoryGroup

@Keep
data class StoryBarPayload(
    val group: StoryGroup?,
    val story: Story?,
    val component: StoryBarComponent?
) : STRPayload

@Keep
fun STRPayload.storyBar(f: StoryBarPayload.() -> Unit) {
    // Any other payload type skips the block silently.
    if (this is StoryBarPayload) f()
}
