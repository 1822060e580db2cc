/*
 * Rule target info for showing the story bar; it carries no fields, and the bar itself is shown.
 */
package com.fentavio.storyly.storybar.data.model

import com.fentavio.storyly.coreinternal.data.model.rule.TargetInfo
import kotlinx.serialization.Serializable

@Serializable
internal class StoryBarShow : TargetInfo {
    override fun hasOnlyPresenter(): Boolean = false
}
