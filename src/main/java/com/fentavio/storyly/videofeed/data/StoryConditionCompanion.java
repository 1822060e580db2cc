/*
 * Hands out the StoryConditionDescriptor singleton as the kotlinx serializer for StoryCondition.
 */
package com.fentavio.storyly.videofeed.data;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class StoryConditionCompanion {
    @NotNull
    public final KSerializer<StoryCondition> serializer() {
        return StoryConditionDescriptor.INSTANCE;
    }
}
