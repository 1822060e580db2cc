/*
 * Hands out the Orientation serializer by resolving that enum's lazy holder on each call.
 */
package com.fentavio.storyly.banner.data;

import kotlinx.serialization.KSerializer;

public final class OrientationCompanion {

    public final KSerializer<Orientation> serializer() {
        return (KSerializer) Orientation.lazySerializer.getValue();
    }
}
