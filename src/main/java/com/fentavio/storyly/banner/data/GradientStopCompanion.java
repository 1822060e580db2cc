/*
 * Always returns the shared KeyFrameSchemeSerializer instance for KeyFrameScheme values.
 */
package com.fentavio.storyly.banner.data;

import kotlinx.serialization.KSerializer;

public final class GradientStopCompanion {

    public final KSerializer<KeyFrameScheme> serializer() {
        return KeyFrameSchemeSerializer.INSTANCE;
    }
}
