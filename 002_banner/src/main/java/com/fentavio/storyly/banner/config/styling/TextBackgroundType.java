/*
 * Lists the text background shapes, each paired with the lowercase string that
 * CornerStyleSerializer reads and writes. Also exposes that serializer and a string-kind
 * descriptor.
 */
package com.fentavio.storyly.banner.config.styling;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;

@Serializable(with = CornerStyleSerializer.class)
public enum TextBackgroundType {
    SHARP("sharp"),
    SOFT("soft"),
    ROUND("round"),
    RETRO("retro");

    public final String value;

    TextBackgroundType(String targetText) {
        this.value = targetText;
    }

    public static final CornerStyleSerializer Companion = new CornerStyleSerializer();

    public static final SerialDescriptor descriptor =
        SerialDescriptorsKt.PrimitiveSerialDescriptor("StorylyTextBackgroundType", PrimitiveKind.STRING.INSTANCE);

    /**
     * Built on first access. PUBLICATION mode lets racing threads each run the initializer, but
     * all of them see the one value that gets published.
     */
    public static final Lazy lazySerializer = LazyKt.lazy(
        LazyThreadSafetyMode.PUBLICATION,
            TextBackgroundTypeLambda.INSTANCE
    );
}
