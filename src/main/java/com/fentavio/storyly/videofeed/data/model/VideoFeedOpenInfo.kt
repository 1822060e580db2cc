/*
 * Serializable target info that holds a source group and an optional source under the short keys
 * "sg" and "s". It has value equality over both fields, and a missing source group decodes as an
 * empty string.
 */
package com.fentavio.storyly.videofeed.data.model

import com.fentavio.storyly.coreinternal.data.model.rule.TargetInfo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal class VideoFeedOpenInfo(
    @SerialName("sg")
    val sourceGroup: String = "",

    @SerialName("s")
    val source: String? = null
) : TargetInfo {
    /**
     * Always true, whatever the field values.
     */
    override fun hasOnlyPresenter(): Boolean = true

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoFeedOpenInfo) return false
        if (sourceGroup != other.sourceGroup) return false
        if (source != other.source) return false
        return true
    }

    /**
     * Uses the same two fields that equals compares, so equal instances hash alike; a null source
     * contributes 0.
     */
    override fun hashCode(): Int {
        var result = sourceGroup.hashCode()
        result = 31 * result + (source?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "VideoFeedOpenInfo(sg=$sourceGroup, s=$source)"
}
