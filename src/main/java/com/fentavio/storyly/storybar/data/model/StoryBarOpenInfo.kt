/*
 * A serializable target that names a story group and an optional story under short keys. Equality
 * and hashing compare both ids, so equal pairs match in hash-based collections.
 */
package com.fentavio.storyly.storybar.data.model

import com.fentavio.storyly.coreinternal.data.model.rule.TargetInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal class StoryBarOpenInfo(
    @SerialName("sg") val groupId: String = "",
    @SerialName("s") val storyId: String? = null,
) : TargetInfo {
    /**
     * Returns true for every instance, whatever the ids hold.
     */
    override fun hasOnlyPresenter(): Boolean = true

    override fun toString(): String {
        return "StoryBarOpenInfo(sg=$groupId, s=$storyId)"
    }

    override fun hashCode(): Int {
        var result = groupId.hashCode()
        // A null story id adds 0, so ("g", null) hashes to "g".hashCode() times 31.
        result = 31 * result + (storyId?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StoryBarOpenInfo) return false

        if (groupId != other.groupId) return false
        if (storyId != other.storyId) return false

        return true
    }
}
