package com.fentavio.storyly.core.config.placement

import androidx.annotation.Keep

/**
 * [url] may hold `{story_group_id}` and `{story_id}`, which are replaced when a story is shared.
 */
@Keep
data class STRShareConfig(
    val url: String = "",
    val facebookAppID: String? = null,
    val isAppLogoVisible: Boolean = false,
)
