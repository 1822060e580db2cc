package com.fentavio.storyly.banner.ui

import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.add

/**
 * Adds each int to the JSON array in list order; an empty list adds nothing.
 */
internal class IntListJsonWriter(@JvmField val items: List<Int>) : (JsonArrayBuilder) -> Unit {
    override fun invoke(builder: JsonArrayBuilder): Unit {
        for (item in items) {
            builder.add(item)
        }
    }
}
