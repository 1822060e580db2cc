/*
 * Hands out the shared SwipeCardModelSerializer instance as the KSerializer for SwipeCardModel,
 * the same object on every call.
 */
package com.fentavio.storyly.swipecard.data.model;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SwipeCardModelSerializerHolder {

    @NotNull
    public final KSerializer<SwipeCardModel> serializer() {
        return SwipeCardModelSerializer.INSTANCE;
    }
}
