/*
 * Canvas-specific controller type: the widget handed to the listeners for a canvas.
 */
package com.fentavio.storyly.canvas.ui

import com.fentavio.storyly.core.ui.STRWidgetController

public interface STRCanvasController : STRWidgetController
