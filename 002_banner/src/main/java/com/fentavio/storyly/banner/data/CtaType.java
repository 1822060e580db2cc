/*
 * Distinguishes the two banner action kinds, CTA and Sheet, each with the lowercase string that
 * BannerActionTypeSerializer reads and writes. Its descriptor is named CTAType.
 */
package com.fentavio.storyly.banner.data;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;

@Serializable(with = BannerActionTypeSerializer.class)
public enum CtaType {
    CTA("cta"),
    Sheet("sheet");

    public final String value;

    CtaType(String textValue) {
        this.value = textValue;
    }

    public static final BannerActionTypeSerializer Companion = new BannerActionTypeSerializer();
    public static final SerialDescriptor descriptor = SerialDescriptorsKt.PrimitiveSerialDescriptor("CTAType", PrimitiveKind.STRING.INSTANCE);
    /**
     * A lazy serializer holder. Under PUBLICATION mode, several threads may race on first use, but
     * they all see one stored value.
     */
    public static final Lazy lazySerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, ActionTypeProvider.INSTANCE);
}
