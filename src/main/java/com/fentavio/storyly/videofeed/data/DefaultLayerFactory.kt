/*
 * Holds a lambda that returns the AnimationDirection serializer, typed as Any.
 */
package com.fentavio.storyly.videofeed.data

internal val DefaultLayerFactory: () -> Any = { AnimationDirection.serializer() }
