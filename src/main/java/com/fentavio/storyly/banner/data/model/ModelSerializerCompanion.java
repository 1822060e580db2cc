package com.fentavio.storyly.banner.data.model;

import kotlinx.serialization.KSerializer;

/**
 * Exposes the serializer that BannerClickInfo values use, returning the shared
 * BannerClickInfoSerializer instance.
 */
public final class ModelSerializerCompanion {
  public final KSerializer<BannerClickInfo> serializer() {
    return BannerClickInfoSerializer.INSTANCE;
  }
}
