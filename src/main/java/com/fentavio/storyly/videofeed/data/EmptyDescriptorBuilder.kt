/*
 * A single shared object usable wherever a (ClassSerialDescriptorBuilder) -> Unit is required,
 * such as building a class descriptor that declares no fields.
 */
package com.fentavio.storyly.videofeed.data

import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

// Adds no elements to the built descriptor.
internal object EmptyDescriptorBuilder : (ClassSerialDescriptorBuilder) -> Unit {
    override fun invoke(builder: ClassSerialDescriptorBuilder) {}
}
