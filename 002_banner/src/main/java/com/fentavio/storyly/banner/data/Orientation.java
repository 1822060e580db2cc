/*
 * Defines the two layout axes. They are serialized by constant name through a lazily built
 * serializer, which OrientationCompanion returns.
 */
package com.fentavio.storyly.banner.data;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.Serializable;

@Serializable
public enum Orientation {
    HORIZONTAL,
    VERTICAL;

    public static final OrientationCompanion Companion = new OrientationCompanion();
    public static final Lazy lazySerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, ContainerOrientationSerializerLambda.INSTANCE);
}
