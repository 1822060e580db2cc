/*
 * Lists the units that text animation can split by, from the whole box down to single letters.
 * Each unit is paired with the lowercase string that TextSplitTypeSerializer reads and writes.
 */
package com.fentavio.storyly.banner.data;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;

@Serializable(with = TextSplitTypeSerializer.class)
public enum AnimatedBy {
    Box("box"),
    Line("line"),
    Word("word"),
    Letter("letter");

    public final String value;

    AnimatedBy(String textValue) {
        this.value = textValue;
    }

    public static final TextSplitTypeSerializer Companion = new TextSplitTypeSerializer();
    public static final SerialDescriptor descriptor = SerialDescriptorsKt.PrimitiveSerialDescriptor("AnimatedBy", PrimitiveKind.STRING.INSTANCE);
    /**
     * Built on first access. Under contention, PUBLICATION mode may run the initializer more than
     * once, but it keeps a single value.
     */
    public static final Lazy lazySerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, AnimatedBySerializerLambda.INSTANCE);
}
