/*
 * Lists the horizontal alignments, each with the lowercase string that AlignmentSerializer maps it
 * to and from. Also exposes that serializer, a string-kind descriptor and a lazily created
 * serializer holder.
 */
package com.fentavio.storyly.banner.data;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;

@Serializable(with = AlignmentSerializer.class)
public enum HorizontalAlignment {
    LEFT("left"),
    CENTER("center"),
    RIGHT("right");

    /**
     * This is the serialized form of the constant, for example CENTER is stored as center.
     */
    public final String value;

    HorizontalAlignment(String targetText) {
        this.value = targetText;
    }

    public static final AlignmentSerializer Companion = new AlignmentSerializer();

    public static final SerialDescriptor descriptor =
        SerialDescriptorsKt.PrimitiveSerialDescriptor("BannerProgressType", PrimitiveKind.STRING.INSTANCE);

    public static final Lazy lazySerializer = LazyKt.lazy(
        LazyThreadSafetyMode.PUBLICATION,
            AlignmentSerializerProvider.INSTANCE);
}
