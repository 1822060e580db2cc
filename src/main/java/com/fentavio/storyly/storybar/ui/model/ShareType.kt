package com.fentavio.storyly.storybar.ui.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Whether a story may be shared, and how.
 */
@Keep
@Serializable
enum class ShareType {
    @SerialName("disabled") Disabled,
    @SerialName("link") Link
}
