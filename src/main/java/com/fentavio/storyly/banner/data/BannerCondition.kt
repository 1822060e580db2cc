/*
 * Holds one condition read from compact JSON keys, tying a group, story and interactive element to
 * a rule.
 */
package com.fentavio.storyly.banner.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class BannerCondition(
    @SerialName("g") val groupId: String,
    @SerialName("s") val storyId: String,
    @SerialName("i") val interactiveId: String,
    @SerialName("r") val rule: ConditionRule,
    @SerialName("t") val interactiveType: String
) {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    var isSatisfied: Boolean = false
}
