package com.fentavio.storyly.storybar.data

import androidx.annotation.Keep
import com.fentavio.storyly.core.data.model.STRDataPayload
import com.fentavio.storyly.storybar.ui.model.StoryGroup

/**
 * What onLoad gets for a story bar: the groups in the order the bar shows them.
 */
@Keep
data class StoryBarDataPayload(val groups: List<StoryGroup>) : STRDataPayload
