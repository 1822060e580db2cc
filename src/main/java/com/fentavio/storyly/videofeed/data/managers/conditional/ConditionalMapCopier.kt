/*
 * Copies a condition map into a reference the caller holds, for it to read after the call.
 */
package com.fentavio.storyly.videofeed.data.managers.conditional

import kotlin.jvm.internal.Ref

// Stores a deep copy of the given condition map in the ref.
internal class ConditionalMapCopier(private val ref: Ref.ObjectRef<MutableMap<String, ConditionalInteractive>>) :
    (Map<String, ConditionalInteractive>) -> Unit {
    override fun invoke(conditionMap: Map<String, ConditionalInteractive>) {
        // Each value is copied on its own, so reaction edits in the source map don't reach the
        // copy.
        ref.element = conditionMap.mapValues { it.value.copy() }.toMutableMap()
    }
}
