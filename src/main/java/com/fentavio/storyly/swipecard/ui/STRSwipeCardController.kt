/*
 * Marker interface with no members that tags a widget controller as a swipe-card controller.
 */
package com.fentavio.storyly.swipecard.ui

import androidx.annotation.Keep
import com.fentavio.storyly.core.ui.STRWidgetController

@Keep
interface STRSwipeCardController : STRWidgetController
