/*
 * Always returns the single FocalDataSerializer instance as the FocalData serializer.
 */
package com.fentavio.storyly.banner.data;

import kotlinx.serialization.KSerializer;

public final class LayerCompanion {

    public final KSerializer<FocalData> serializer() {
        return FocalDataSerializer.INSTANCE;
    }
}
