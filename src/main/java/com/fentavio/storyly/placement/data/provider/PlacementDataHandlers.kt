/*
 * Names the callback types for reporting an error message and for delivering loaded placement data
 * with its internal data.
 */
package com.fentavio.storyly.placement.data.provider

import com.fentavio.storyly.coreinternal.data.managers.network.InternalData
import com.fentavio.storyly.placement.data.model.PlacementData

internal typealias ErrorMessageHandler = (String) -> Unit
internal typealias RecipeDataHandler = (PlacementData, InternalData) -> Unit
