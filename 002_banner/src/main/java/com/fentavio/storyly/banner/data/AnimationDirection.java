/*
 * Gives the two animation orders, Ascending and Descending, with the short strings asc and desc
 * that SortOrderSerializer uses as their serialized form.
 */
package com.fentavio.storyly.banner.data;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;

@Serializable(with = SortOrderSerializer.class)
public enum AnimationDirection {
    Ascending("asc"),
    Descending("desc");

    /**
     * The serialized form is abbreviated, so a lookup by this value must use asc or desc, not the
     * constant name.
     */
    public final String value;

    AnimationDirection(String textValue) {
        this.value = textValue;
    }

    public static final SortOrderSerializer Companion = new SortOrderSerializer();
    public static final SerialDescriptor descriptor = SerialDescriptorsKt.PrimitiveSerialDescriptor("AnimationDirection", PrimitiveKind.STRING.INSTANCE);
    public static final Lazy lazySerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, SerializerLambda.instance);
}
