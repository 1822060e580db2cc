/*
 * Lists the two animation modes a story group can use.
 */
package com.fentavio.storyly.storybar.ui.model

import androidx.annotation.Keep

@Keep
enum class StoryGroupAnimation {
    Disabled,
    BorderRotation
}
