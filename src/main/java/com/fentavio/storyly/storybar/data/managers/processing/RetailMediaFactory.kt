/*
 * Builds a new StorylyRetailMedia bound to the stored Context on every create call.
 */
package com.fentavio.storyly.storybar.data.managers.processing

import android.content.Context

import com.fentavio.storyly.retailmedia.StorylyRetailMedia

internal class RetailMediaFactory(
    private val context: Context
) {
    fun create(): StorylyRetailMedia {
        return StorylyRetailMedia(
            context
        )
    }
}
