/*
 * Supplies the serializer for BannerLayerComponentFactory by resolving that class's lazy
 * serializer holder.
 */
package com.fentavio.storyly.banner.data;

import kotlinx.serialization.KSerializer;

public final class ItemCompanion {

    public final KSerializer<BannerLayerComponentFactory> serializer() {
        return (KSerializer) BannerLayerComponentFactory.lazySerializer.getValue();
    }
}
