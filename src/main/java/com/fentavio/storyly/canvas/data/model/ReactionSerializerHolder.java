/*
 * Returns the FocalPoint serializer by delegating to FocalPoint's companion object.
 */
package com.fentavio.storyly.canvas.data.model;

import kotlinx.serialization.KSerializer;

public final class ReactionSerializerHolder {

    public final KSerializer<FocalPoint> serializer() {
        return FocalPoint.Companion.serializer();
    }
}
