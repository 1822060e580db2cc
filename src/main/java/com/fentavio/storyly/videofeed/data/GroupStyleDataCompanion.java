/*
 * Hands out the shared GroupStyleDataSerializer singleton as the kotlinx serializer for
 * GroupStyleData.
 */
package com.fentavio.storyly.videofeed.data;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class GroupStyleDataCompanion {
    @NotNull
    public final KSerializer<GroupStyleData> serializer() {
        return GroupStyleDataSerializer.INSTANCE;
    }
}
