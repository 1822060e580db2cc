/*
 * Lists underline, strike-through and their combination as text decorations. They are serialized
 * by constant name through a lazy holder that TextDecorationCompanion exposes.
 */
package com.fentavio.storyly.banner.data;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.Serializable;

@Serializable
public enum TextDecoration {
    UNDERLINE,
    STRIKE_THROUGH,
    UNDERLINE_AND_STRIKE_THROUGH;

    public static final TextDecorationCompanion Companion = new TextDecorationCompanion();
    public static final Lazy lazySerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, BannerTextStyleSerializerProvider.INSTANCE);
}
