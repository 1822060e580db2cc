/*
 * Exposes the CanvasClickInfo serializer by delegating to its companion's serializer.
 */
package com.fentavio.storyly.canvas.data.model;

import kotlinx.serialization.KSerializer;

public final class CanvasClickInfoCompanion {

    public final KSerializer<CanvasClickInfo> serializer() {
        return CanvasClickInfo.Companion.serializer();
    }
}
