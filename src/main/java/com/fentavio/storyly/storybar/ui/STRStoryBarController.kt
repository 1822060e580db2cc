package com.fentavio.storyly.storybar.ui

import androidx.annotation.Keep
import com.fentavio.storyly.core.ui.STRWidgetController
import com.fentavio.storyly.storybar.ui.model.STRStoryBarPlayMode

/**
 * [STRStoryBarController] provides additional APIs specifically
 * for StoryBar widgets.
 */
@Keep
interface STRStoryBarController : STRWidgetController {

    /**
     * Opens the given story group at StoryBar, optionally at a specific story.
     * @return true if opened
     */
    fun open(
        storyGroupId: String,
        storyId: String? = null,
        play: STRStoryBarPlayMode = STRStoryBarPlayMode.Default
    ): Boolean
}

/**
 * Runs [f] with this controller if it is a [STRStoryBarController].
 * @see [STRStoryBarController]
 */
@Keep
fun STRWidgetController.storyBar(
    f: (STRStoryBarController) -> Unit
) {
    (this as? STRStoryBarController)?.let(f)
}
