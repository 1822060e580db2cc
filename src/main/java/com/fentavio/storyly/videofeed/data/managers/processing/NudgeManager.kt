/*
 * Holds the nudge groups of the last processed feed with the feed's nudge settings; the list
 * widget places them between the feed's groups.
 */
package com.fentavio.storyly.videofeed.data.managers.processing

internal class NudgeManager {
    @Volatile
    var nudgeData: StorylyNudgeData? = null
}
