/*
 * Json setup step that makes Canvas decoding skip keys the target model doesn't declare.
 */
package com.fentavio.storyly.canvas.ui

import kotlinx.serialization.json.JsonBuilder

internal object CanvasJsonConfig : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        with(builder) {
            ignoreUnknownKeys = true
        }
    }
}
