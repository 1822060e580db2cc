/*
 * Lists the supported grid layouts, each paired with the string that stands for it in serialized
 * data. TemplateTypeSerializer does the conversion, and the descriptor declares the type as one
 * string primitive named CanvasTemplate.
 */
package com.fentavio.storyly.canvas.data.model;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;

@Serializable(with = TemplateTypeSerializer.class)
public enum CanvasLayoutType {
    SixGrid("6-grid"),
    FourGrid("4-grid"),
    SevenGrid("7-grid");

    public static final TemplateTypeSerializer serializer = new TemplateTypeSerializer();

    public static final SerialDescriptor descriptor = SerialDescriptorsKt.PrimitiveSerialDescriptor("CanvasTemplate", PrimitiveKind.STRING.INSTANCE);

    /**
     * In PUBLICATION mode several threads may run the factory at once, but all of them get the
     * first value stored.
     */
    public static final Lazy lazySerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, TemplateDescriptorFactory.create);

    public final String value;

    CanvasLayoutType(String value) {
        this.value = value;
    }
}
