/*
 * Pairs a decoded recipe with the internal data that came with it, whose source reaches each
 * widget.
 */
package com.fentavio.storyly.placement.data.model

import com.fentavio.storyly.coreinternal.data.managers.network.InternalData

internal data class PlacementData2(
    val recipe: PlacementData,
    val data: InternalData,
) {
    override fun toString(): String = "STRPlacementData(recipe=$recipe, data=$data)"
}
