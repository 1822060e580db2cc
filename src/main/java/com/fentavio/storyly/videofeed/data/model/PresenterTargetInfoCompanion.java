/*
 * Supplies the kotlinx serializer for PresenterTargetInfo by returning the single instance held in
 * VideoFeedShowSerializer.INSTANCE.
 */
package com.fentavio.storyly.videofeed.data.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class PresenterTargetInfoCompanion {
    @NotNull
    public final KSerializer<PresenterTargetInfo> serializer() {
        return VideoFeedShowSerializer.INSTANCE;
    }
}
