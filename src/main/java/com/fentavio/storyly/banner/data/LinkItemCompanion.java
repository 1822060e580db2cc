package com.fentavio.storyly.banner.data;

import kotlinx.serialization.KSerializer;

public final class LinkItemCompanion {

    public final KSerializer<BannerContainerItem> serializer() {
        return ContainerLayerSerializer.INSTANCE;
    }
}
