/*
 * Builder lambda that appends each integer from the list to a JSON array, keeping list order.
 */
package com.fentavio.storyly.storybar.ui

import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.add

internal class IntArrayJsonBuilder(
    private val values: List<Int>
) : (JsonArrayBuilder) -> Unit {
    override fun invoke(builder: JsonArrayBuilder) {
        values.forEach { value ->
            builder.add(value)
        }
    }
}
