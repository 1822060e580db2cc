/*
 * Settings of a user-written answer field (the comment layer's input): how many lines it takes.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

internal class UGCConfig(val maxLines: Int = DEFAULT_MAX_LINES) {
    internal companion object {
        const val DEFAULT_MAX_LINES = 4
    }
}
