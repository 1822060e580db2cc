/*
 * Rule pairs a RuleType with an Int payload and is read and written through RuleSerializer; the
 * companion keeps one shared RuleSerializer instance and a primitive STRING descriptor named
 * "Rule".
 */
package com.fentavio.storyly.videofeed.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor

@Serializable(with = RuleSerializer::class)
internal data class Rule(
    val type: RuleType,
    val payload: Int
) {
    companion object {
        val serializer = RuleSerializer()
        val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Rule", PrimitiveKind.STRING)
    }
}
