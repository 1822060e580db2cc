/*
 * Builds a mutable one-argument property reference from an owner class, property name, JVM
 * signature and flags through Kotlin's Reflection.mutableProperty1 entry point.
 */
package com.fentavio.storyly.storybar.data.managers.processing

import kotlin.jvm.internal.MutablePropertyReference1Impl
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KMutableProperty1

internal class MutablePropertyFactory{

    companion object {
        fun create(owner: Class<*>, name: String, signature: String, flags: Int): KMutableProperty1<*, *> {
            return Reflection.mutableProperty1(MutablePropertyReference1Impl(owner, name, signature, flags))
        }
    }
}
