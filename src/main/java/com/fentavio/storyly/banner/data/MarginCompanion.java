/*
 * Always returns the shared AnimationSchemeSerializer instance for AnimationScheme values.
 */
package com.fentavio.storyly.banner.data;

import kotlinx.serialization.KSerializer;

public final class MarginCompanion {

    public final KSerializer<AnimationScheme> serializer() {
        return AnimationSchemeSerializer.INSTANCE;
    }
}
