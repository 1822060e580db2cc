/*
 * Defines start, center and end alignment. They are serialized by constant name through a lazy
 * holder that ContentAlignmentCompanion reads.
 */
package com.fentavio.storyly.banner.data;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.Serializable;

@Serializable
public enum ContentAlignment {
    START,
    CENTER,
    END;

    public static final ContentAlignmentCompanion Companion = new ContentAlignmentCompanion();
    public static final Lazy lazySerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, ContentAlignmentSerializer.INSTANCE);
}
