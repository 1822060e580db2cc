package com.fentavio.storyly.storybar.data

/**
 * Where the title sits over an energized cell's thumbnail.
 */
enum class ThumbnailPosition {
    Top, Center, Bottom;

    companion object
}
