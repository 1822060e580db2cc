/*
 * Descriptor builder action that adds no elements, so any descriptor built with it has no fields.
 */
package com.fentavio.storyly.banner.data

import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

internal object ClassDescriptorBuilderAction : (ClassSerialDescriptorBuilder) -> Unit {
    override fun invoke(builder: ClassSerialDescriptorBuilder) {}
}
