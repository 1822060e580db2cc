/*
 * Serializable click source for a canvas item, read from "canvas_item_id" and null when that key
 * is absent.
 */
package com.fentavio.storyly.canvas.data.model

import com.fentavio.storyly.coreinternal.data.model.rule.SourceInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class CanvasClickInfo (
    @SerialName("canvas_item_id")
    val itemId: String? = null
) : SourceInfo
