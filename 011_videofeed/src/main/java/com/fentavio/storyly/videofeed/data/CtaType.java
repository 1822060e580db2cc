/*
 * Lists two call-to-action kinds, each with a lower-case wire string. The annotation, a static
 * instance and a string-kind descriptor bind the enum to CtaTypeSerializer.
 */
package com.fentavio.storyly.videofeed.data;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.PrimitiveKind$STRING;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;

@Serializable(with = CtaTypeSerializer.class)
public enum CtaType {
    /**
     * CTA carries "cta" and Sheet carries "sheet".
     */
    CTA("cta"), Sheet("sheet");

    public static final CtaTypeSerializer serializerInstance;

    public static final SerialDescriptor descriptor;

    public static final Lazy serializerLazy;

    // Value used in the serialized form
    public final String wireValue;

    static {
        serializerInstance = new CtaTypeSerializer();
        // The serial name "CTAType" differs in case from the enum name, so it must be matched
        // exactly wherever descriptors are compared.
        descriptor = SerialDescriptorsKt.PrimitiveSerialDescriptor("CTAType", PrimitiveKind$STRING.INSTANCE);
        serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, CtaTypeSerializerFactory.INSTANCE);
    }

    CtaType(String wireValue) {
        this.wireValue = wireValue;
    }
}
