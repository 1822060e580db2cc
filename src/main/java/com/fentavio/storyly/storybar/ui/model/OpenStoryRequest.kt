/*
 * Describes a request to open a story group; isActive sits outside the constructor, so equals,
 * hashCode and copy ignore it.
 */
package com.fentavio.storyly.storybar.ui.model

internal data class OpenStoryRequest(
    val storyGroupId: String,
    val storyId: String?,
    val playMode: STRStoryBarPlayMode,
    val pauseTime: Long?,
) {
    var isActive = false
    var params: String? = null
    var impression: String? = null
}
