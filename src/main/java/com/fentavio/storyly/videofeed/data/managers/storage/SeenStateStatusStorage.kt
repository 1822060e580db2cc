/*
 * Seeds the seen-state store from loaded groups. Each story already marked seen gets a true entry,
 * keyed by group id, story id and an optional suffix taken from the group's lazyDelegate value.
 */
package com.fentavio.storyly.videofeed.data.managers.storage

import android.content.Context

import com.fentavio.storyly.videofeed.data.StorylyGroupItem

internal class SeenStateStatusStorage(context: Context) : StatusStorage(statusKey = "str-bar-seen-state", context = context) {

    fun initSeenStates(groups: List<StorylyGroupItem>?) {
        groups?.forEach { group ->
            val translationEl = (group.lazyDelegate.value as String?)
            val translationSuffix = if (translationEl != null) "_${translationEl}" else null
            group.stories.forEach { story ->
                var seenKey = "${group.groupId}_${story.storyId}"
                if (translationSuffix != null) {
                    seenKey += translationSuffix
                }
                // Existing entries are never overwritten, and unseen stories add nothing.
                if (story.seen && !preferences.value.contains(seenKey)) {
                    putValue(key = seenKey, value = true)
                }
            }
        }
    }
}
