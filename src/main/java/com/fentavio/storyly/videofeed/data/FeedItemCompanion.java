/*
 * Supplies the kotlinx serializer for FeedItem by returning the shared instance held in
 * StorylyImageQuizLayerSerializer.instance.
 */
package com.fentavio.storyly.videofeed.data;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class FeedItemCompanion {
    @NotNull
    public final KSerializer<FeedItem> serializer() {
        return StorylyImageQuizLayerSerializer.instance;
    }
}
