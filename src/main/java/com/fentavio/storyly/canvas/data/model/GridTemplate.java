/*
 * Enumerates the grid layouts by their wire strings and serialises them with
 * GridTemplateSerializer. The descriptor name is "CanvasTemplate", which differs from the enum's
 * own name.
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

@Serializable(with = GridTemplateSerializer.class)
public enum GridTemplate {
    /**
     * Declaration order, not the number in the string, sets the ordinal: SixGrid is 0, FourGrid 1,
     * SevenGrid 2.
     */
    SixGrid("6-grid"),
    FourGrid("4-grid"),
    SevenGrid("7-grid");

    public static final GridTemplateSerializer serializer;
    public static final SerialDescriptor descriptor;
    public static final Lazy<SerialDescriptor> lazyDescriptor;

    @NotNull
    public final String value;

    static {
        serializer = new GridTemplateSerializer();
        descriptor = SerialDescriptorsKt.PrimitiveSerialDescriptor("CanvasTemplate", PrimitiveKind.STRING.INSTANCE);
        // Built lazily on first access. PUBLICATION mode may build it more than once under a race,
        // but it publishes only one value.
        lazyDescriptor = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION,
                () -> SerialDescriptorsKt.PrimitiveSerialDescriptor("CanvasTemplate", PrimitiveKind.STRING.INSTANCE));
    }

    GridTemplate(String value) {
        this.value = value;
    }
}
