/*
 * Pieces of the confetti: a 2D vector, a piece's size, a piece's shape, and the emitter setting.
 */
package com.fentavio.storyly.storybar.util.animation.models

import android.graphics.Canvas
import android.graphics.Paint

internal class Vector2(var x: Float, var y: Float) {
    fun add(v: Vector2) {
        x += v.x
        y += v.y
    }

    fun scale(factor: Float) {
        x *= factor
        y *= factor
    }
}

internal class ParticleSize(val size: Float)

interface Shape {
    fun draw(canvas: Canvas, paint: Paint, size: Float)
}

/** [flag]: pieces speed up as they fly. */
internal class EmitterConfig(val flag: Boolean)
