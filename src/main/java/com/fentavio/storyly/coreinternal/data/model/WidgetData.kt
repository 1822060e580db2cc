/*
 * Marker interface with no members, used only as a type.
 */
package com.fentavio.storyly.coreinternal.data.model

import androidx.annotation.Keep

@Keep
internal interface WidgetData
