package com.fentavio.storyly.core.util

/**
 * Marks members meant for the library's own parts, not for host apps.
 */
@Retention(AnnotationRetention.BINARY)
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY,
    AnnotationTarget.PROPERTY_GETTER,
)
annotation class StorylyInternalApi
