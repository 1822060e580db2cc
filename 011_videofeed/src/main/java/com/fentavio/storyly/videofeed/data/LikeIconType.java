/*
 * Lists three like-icon kinds, each with its own wire string. The enum is bound to
 * ReactionTypeSerializer through the annotation, a static instance and a string-kind descriptor.
 */
package com.fentavio.storyly.videofeed.data;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.PrimitiveKind$STRING;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;

@Serializable(with = ReactionTypeSerializer.class)
public enum LikeIconType {
    /**
     * Constant names and wire strings differ in form, e.g. ThumbsUp carries "thumbs_up".
     */
    Heart("heart"), ThumbsUp("thumbs_up"), Star("star");

    public static final ReactionTypeSerializer serializerInstance;

    public static final SerialDescriptor descriptor;

    public static final Lazy serializerLazy;

    // Value used in the serialized form
    public final String wireValue;

    static {
        serializerInstance = new ReactionTypeSerializer();
        // The descriptor's serial name is a fixed literal rather than something derived from the
        // class.
        descriptor = SerialDescriptorsKt.PrimitiveSerialDescriptor("LikeIconType", PrimitiveKind$STRING.INSTANCE);
        serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, LikeIconTypeSerializerFactory.INSTANCE);
    }

    LikeIconType(String wireValue) {
        this.wireValue = wireValue;
    }
}
