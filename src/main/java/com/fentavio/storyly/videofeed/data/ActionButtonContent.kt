/*
 * A swipe action layer ("swipe"): its label and the link it opens.
 */
package com.fentavio.storyly.videofeed.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ActionButtonContent(
    @SerialName("text") val text: String? = null,
    @SerialName("outlink") val actionUrl: String? = null,
) : StorylyLayer()
