package com.fentavio.storyly.canvas.ui

/** Identifier for a canvas item impression. */
internal data class CanvasImpressionKey(val canvasId: Int?, val canvasItemId: Int)
