/*
 * Canvas-specific STRImpressionManager that adds no behaviour of its own.
 */
package com.fentavio.storyly.canvas.ui;

import com.fentavio.storyly.coreinternal.ui.STRImpressionManager;

public final class CanvasImpressionManager extends STRImpressionManager<CanvasImpressionKey> {
}
