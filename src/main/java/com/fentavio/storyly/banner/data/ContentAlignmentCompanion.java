/*
 * Returns the ContentAlignment serializer, resolving that enum's lazily built serializer holder on
 * every call.
 */
package com.fentavio.storyly.banner.data;

import kotlinx.serialization.KSerializer;

public final class ContentAlignmentCompanion {

    public final KSerializer<ContentAlignment> serializer() {
        return (KSerializer) ContentAlignment.lazySerializer.getValue();
    }
}
