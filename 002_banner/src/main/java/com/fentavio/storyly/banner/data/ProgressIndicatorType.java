/*
 * Lists the progress indicator styles, with None meaning no indicator. Each style carries the
 * string that LoadingIndicatorSerializer reads and writes.
 */
package com.fentavio.storyly.banner.data;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;

@Serializable(with = LoadingIndicatorSerializer.class)
public enum ProgressIndicatorType {
    /**
     * This serialized form is hyphenated, progress-bar, unlike the single-word values of the other
     * constants.
     */
    ProgressBar("progress-bar"),
    Dash("dash"),
    None("none"),
    Dots("dots");

    public final String value;

    ProgressIndicatorType(String targetText) {
        this.value = targetText;
    }

    public static final LoadingIndicatorSerializer Companion = new LoadingIndicatorSerializer();

    public static final SerialDescriptor descriptor =
        SerialDescriptorsKt.PrimitiveSerialDescriptor("BannerProgressType", PrimitiveKind.STRING.INSTANCE);

    /**
     * Built once on first use. Under PUBLICATION mode, racing threads may each construct a value,
     * but only one result is kept.
     */
    public static final Lazy lazySerializer = LazyKt.lazy(
        LazyThreadSafetyMode.PUBLICATION,
            LoadingIndicatorSerializerProvider.INSTANCE
    );
}
