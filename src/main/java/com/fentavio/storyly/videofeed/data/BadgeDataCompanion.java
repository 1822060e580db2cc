/*
 * Hands out the shared BadgeDataSerializer singleton as the kotlinx serializer for BadgeData.
 */
package com.fentavio.storyly.videofeed.data;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class BadgeDataCompanion {
    @NotNull
    public final KSerializer<BadgeData> serializer() {
        return BadgeDataSerializer.INSTANCE;
    }
}
