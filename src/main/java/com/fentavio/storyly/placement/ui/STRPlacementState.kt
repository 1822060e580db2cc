/*
 * The list of widgets that STRPlacementView diffs by id; a null or empty list clears the view.
 */
package com.fentavio.storyly.placement.ui

import com.fentavio.storyly.coreinternal.data.model.STRWidgetData

internal data class STRPlacementState(
    val widgets: List<STRWidgetData>
)
