/*
 * Supplies the kotlinx serializer for VideoFeedOpenInfo by returning the single instance held in
 * VideoFeedOpenInfoSerializer.INSTANCE.
 */
package com.fentavio.storyly.videofeed.data.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class InfoCompanion {
    @NotNull
    public final KSerializer<VideoFeedOpenInfo> serializer() {
        return VideoFeedOpenInfoSerializer.INSTANCE;
    }
}
