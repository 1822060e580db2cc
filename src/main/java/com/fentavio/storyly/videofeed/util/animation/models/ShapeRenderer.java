package com.fentavio.storyly.videofeed.util.animation.models;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Represents a shape that can be drawn on canvas.
 */
public interface ShapeRenderer {

    /**
     * Draw the shape on the given canvas with the given paint baseline.
     */
    void draw(Canvas canvas, Paint paint, float size);
}
