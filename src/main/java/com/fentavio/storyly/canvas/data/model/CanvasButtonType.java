/*
 * Names the two button styles with their wire strings and serialises them through
 * CanvasButtonTypeSerializer as a primitive string kind named "CanvasButtonType".
 */
package com.fentavio.storyly.canvas.data.model;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;

import org.jetbrains.annotations.NotNull;

@Serializable(with = CanvasButtonTypeSerializer.class)
public enum CanvasButtonType {
    /**
     * value holds the string used in serialised data, for example "text-button" for TextButton.
     */
    TextButton("text-button"),
    FillButton("fill-button");

    public static final CanvasButtonTypeSerializer serializer;
    public static final SerialDescriptor descriptor;
    public static final Lazy<SerialDescriptor> lazyDescriptor;

    @NotNull
    public final String value;

    static {
        serializer = new CanvasButtonTypeSerializer();
        descriptor = SerialDescriptorsKt.PrimitiveSerialDescriptor("CanvasButtonType", PrimitiveKind.STRING.INSTANCE);
        // In PUBLICATION mode, threads that race on first access may each build a descriptor, but
        // all callers then see the first one stored. The eager descriptor above is built the same
        // way.
        lazyDescriptor = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION,
                () -> SerialDescriptorsKt.PrimitiveSerialDescriptor("CanvasButtonType", PrimitiveKind.STRING.INSTANCE));
    }

    CanvasButtonType(String value) {
        this.value = value;
    }
}
