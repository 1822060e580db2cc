/*
 * Enumerates nine anchor points on a three-by-three grid, each tied to the snake_case string that
 * PositionSerializer uses as its serialized form. Also exposes a string-kind descriptor named
 * Position.
 */
package com.fentavio.storyly.banner.data;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;

@Serializable(with = PositionSerializer.class)
public enum Position {
    TopLeft("top_left"),
    TopCenter("top_center"),
    TopRight("top_right"),
    Left("left"),
    Center("center"),
    Right("right"),
    BottomLeft("bottom_left"),
    BottomCenter("bottom_center"),
    BottomRight("bottom_right");

    /**
     * Corner and top or bottom edge values join row and column with an underscore, for example
     * BottomCenter becomes bottom_center. Middle-row values are a single word, such as left.
     */
    public final String value;

    Position(String targetText) {
        this.value = targetText;
    }

    public static final PositionSerializer Companion = new PositionSerializer();

    public static final SerialDescriptor descriptor =
        SerialDescriptorsKt.PrimitiveSerialDescriptor("Position", PrimitiveKind.STRING.INSTANCE);

    public static final Lazy lazySerializer = LazyKt.lazy(
            LazyThreadSafetyMode.PUBLICATION,
            PositionSerializerProvider.INSTANCE);
}
