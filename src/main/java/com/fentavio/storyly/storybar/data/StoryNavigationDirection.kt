/*
 * Where the page goes when the header hides under a screen reader: nowhere, out of the player
 * (code 1) or to the next story (code 2).
 */
package com.fentavio.storyly.storybar.data

internal enum class StoryNavigationDirection {
    None, Close, Next;

    companion object {
        fun code(direction: StoryNavigationDirection?): Int = direction?.ordinal ?: 0
    }
}
