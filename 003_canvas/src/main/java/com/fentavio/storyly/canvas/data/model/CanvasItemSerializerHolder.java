package com.fentavio.storyly.canvas.data.model;

import kotlinx.serialization.KSerializer;

public final class CanvasItemSerializerHolder {

    /**
     * Returns the shared CanvasStyleDataSerializer instance, typed for CanvasFontData.
     */
    public final KSerializer<CanvasFontData> serializer() {
        return CanvasStyleDataSerializer.instance;
    }
}
