/*
 * Writes the seen flags of the given groups' stories, under the keys the data pipeline reads them
 * back by.
 */
package com.fentavio.storyly.storybar.data.managers.storage

import android.content.Context
import com.fentavio.storyly.retailmedia.model.contentHash
import com.fentavio.storyly.storybar.data.StoryGroupItem
import com.fentavio.storyly.storybar.ui.model.StoryGroupType

/**
 * Writes true for each seen story of the given groups in one batch. A sponsored group's story goes
 * under its retail media content hash, and any other story under groupId_storyId plus the group's
 * suffix.
 */
internal class SeenStateSharedPreferencesManager(context: Context) {
    private val preferences = context.getSharedPreferences(SEEN_STATE_PREFERENCES, Context.MODE_PRIVATE)

    fun saveSeenState(groups: List<StoryGroupItem>) {
        val editor = preferences.edit()
        for (group in groups) {
            // A null suffix adds nothing: group g1, story s2 and suffix 3 give g1_s2_3, and with
            // no suffix they give g1_s2.
            val suffix = group.seenKeySuffix.value?.let { "_$it" } ?: ""
            for (story in group.stories.filter { it.isSeen }) {
                if (group.type == StoryGroupType.Sponsored) {
                    // A sponsored story without a retail media item or hash writes nothing.
                    story.retailMediaItem?.contentHash()?.let { editor.putBoolean(it, true) }
                } else {
                    editor.putBoolean("${group.id}_${story.id}$suffix", true)
                }
            }
        }
        editor.apply()
    }
}
