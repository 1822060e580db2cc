/*
 * Holds an interactive's type, its recorded reaction and the stories whose conditions depend on
 * it, with value-style copying, equality and hashing.
 */
package com.fentavio.storyly.videofeed.data.managers.conditional

internal class ConditionalInteractive(
    val type: String?,
    var reaction: Int?,
    val affectedStories: MutableSet<StoryIndex>
) {
    /**
     * Builds a new set of new StoryIndex objects, so changing the copy's set leaves the original
     * alone.
     */
    fun copy() = ConditionalInteractive(
        type,
        reaction,
        affectedStories.map { StoryIndex(it.groupId, it.storyId) }.toMutableSet(),
    )

    override fun toString(): String =
        "ConditionalInteractive(type=$type, reaction=$reaction, affectedStories=$affectedStories)"

    override fun hashCode(): Int {
        var result = type?.hashCode() ?: 0
        result = result * 31 + (reaction?.hashCode() ?: 0)
        return result * 31 + affectedStories.hashCode()
    }

    /**
     * Compares the same three fields that hashCode mixes, so equal objects hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConditionalInteractive) return false
        return type == other.type && reaction == other.reaction && affectedStories == other.affectedStories
    }
}
