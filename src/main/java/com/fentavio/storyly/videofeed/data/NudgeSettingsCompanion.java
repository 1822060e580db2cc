/*
 * Hands out the shared NudgeSettingsSerializer singleton as the kotlinx serializer for
 * NudgeSettings.
 */
package com.fentavio.storyly.videofeed.data;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class NudgeSettingsCompanion {
    @NotNull
    public final KSerializer<NudgeSettings> serializer() {
        return NudgeSettingsSerializer.INSTANCE;
    }
}
