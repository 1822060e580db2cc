/*
 * Returns the ContentFit serializer by unwrapping that enum's lazy holder every time it is called.
 */
package com.fentavio.storyly.banner.data;

import kotlinx.serialization.KSerializer;

public final class ContentFitCompanion {

    public final KSerializer<ContentFit> serializer() {
        return (KSerializer) ContentFit.lazySerializer.getValue();
    }
}
