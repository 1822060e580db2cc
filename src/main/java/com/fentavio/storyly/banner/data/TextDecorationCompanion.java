/*
 * Returns the TextDecoration serializer by resolving that enum's lazy holder on every call.
 */
package com.fentavio.storyly.banner.data;

import kotlinx.serialization.KSerializer;

public final class TextDecorationCompanion {

    public final KSerializer<TextDecoration> serializer() {
        return (KSerializer) TextDecoration.lazySerializer.getValue();
    }
}
