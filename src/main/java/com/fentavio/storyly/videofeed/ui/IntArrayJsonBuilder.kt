/*
 * Adds the held integers to a JsonArrayBuilder in list order: listOf(1, 2) gives [1, 2], and an
 * empty list gives [].
 */
package com.fentavio.storyly.videofeed.ui

import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.add

internal class IntArrayJsonBuilder(
    private val values: List<Int>
) : Function1<JsonArrayBuilder, Unit> {
    override fun invoke(
        builder: JsonArrayBuilder
    ): Unit = with(builder) {
        values.forEach { add(it) }
    }
}
