package com.fentavio.storyly.canvas.data.model;

import kotlinx.serialization.KSerializer;

public final class CanvasItemSerializerHolder {

    /**
     * Returns the shared CanvasStyleDataSerializer instance, typed for CanvasStyleData.
     */
    public final KSerializer<CanvasStyleData> serializer() {
        return CanvasStyleDataSerializer.INSTANCE;
    }
}
