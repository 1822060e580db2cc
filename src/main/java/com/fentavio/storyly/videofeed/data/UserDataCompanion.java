/*
 * Hands out the shared UserDataSerializer singleton as the kotlinx serializer for UserData.
 */
package com.fentavio.storyly.videofeed.data;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class UserDataCompanion {
    @NotNull
    public final KSerializer<UserData> serializer() {
        return UserDataSerializer.INSTANCE;
    }
}
