/*
 * Hands out the shared StoryGroupSponsoredDataSerializer singleton as the kotlinx serializer for
 * StoryGroupSponsoredData.
 */
package com.fentavio.storyly.videofeed.data;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class StoryGroupSponsoredDataCompanion {
    @NotNull
    public final KSerializer<StoryGroupSponsoredData> serializer() {
        return StoryGroupSponsoredDataSerializer.INSTANCE;
    }
}
