/*
 * Defines the Fit and Fill scaling modes and the lowercase strings that FitModeSerializer converts
 * them to and from. Also holds a string-kind descriptor named Sizing and a lazily built serializer
 * holder.
 */
package com.fentavio.storyly.banner.data;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;

@Serializable(with = FitModeSerializer.class)
public enum Sizing {
    Fit("fit"),
    Fill("fill");

    /**
     * This is the serialized form, for example Fill is written as fill.
     */
    public final String value;

    Sizing(String textValue) {
        this.value = textValue;
    }

    public static final FitModeSerializer Companion = new FitModeSerializer();
    public static final SerialDescriptor descriptor = SerialDescriptorsKt.PrimitiveSerialDescriptor("Sizing", PrimitiveKind.STRING.INSTANCE);
    public static final Lazy lazySerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, SizingSerializerLambda.INSTANCE);
}
