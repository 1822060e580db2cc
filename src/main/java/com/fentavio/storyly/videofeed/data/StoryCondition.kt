/*
 * Holds a condition on one interactive element of a story in a group: the rule to apply, the
 * element's type and a mutable active flag. Identity rests on the five constructor values only, so
 * flipping active never changes which set entry or map key a condition matches.
 */
package com.fentavio.storyly.videofeed.data

import kotlinx.serialization.Serializable

@Serializable
internal class StoryCondition(
    val groupId: String,
    val storyId: String,
    val interactiveId: String,
    val rule: Rule,
    val interactiveType: String
) {
    // Serialized, but not part of equals, hashCode or toString
    var active: Boolean = false

    /**
     * The kotlinx.serialization plugin attaches the generated serializer() to this companion.
     */
    companion object {}

    override fun toString(): String {
        return "StoryCondition(" +
                "groupId=$groupId, " +
                "storyId=$storyId, " +
                "interactiveId=$interactiveId, " +
                "rule=$rule, " +
                "interactiveType=$interactiveType)"
    }

    override fun hashCode(): Int {
        // Folds the same fields that equals compares, each step multiplying by 31, so equal
        // conditions always hash alike.
        var result = groupId.hashCode()
        result = 31 * result + storyId.hashCode()
        result = 31 * result + interactiveId.hashCode()
        result = 31 * result + rule.hashCode()
        result = 31 * result + interactiveType.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StoryCondition) return false

        if (groupId != other.groupId) return false
        if (storyId != other.storyId) return false
        if (interactiveId != other.interactiveId) return false
        if (rule != other.rule) return false
        if (interactiveType != other.interactiveType) return false

        return true
    }
}
