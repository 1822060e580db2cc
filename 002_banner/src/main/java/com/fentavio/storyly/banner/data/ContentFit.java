/*
 * Names the two sizing modes, FILL and CONTENT. Their serializer is kept in a lazy holder that is
 * read through ContentFitCompanion.
 */
package com.fentavio.storyly.banner.data;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.Serializable;

@Serializable
public enum ContentFit {
    FILL,
    CONTENT;

    public static final ContentFitCompanion Companion = new ContentFitCompanion();
    public static final Lazy lazySerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, ContainerSizeSerializerFactory.INSTANCE);
}
