/*
 * Returns the CtaTypeSerializer object as an untyped value when invoked with no arguments.
 */
package com.fentavio.storyly.banner.data

internal object CtaTypeLazyProvider : Function0<Any> {
    override fun invoke(): Any {
        return CtaTypeSerializer
    }
}
