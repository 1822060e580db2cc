/*
 * Angle and speed ranges; a null maximum makes its minimum a fixed value.
 */
package com.fentavio.storyly.videofeed.util.animation.modules

import java.util.Random

class Velocity(
    val random: Random
) {

    var minAngle: Double = 0.0
    var maxAngle: Double? = null

    var minSpeed: Float = 0f
    var maxSpeed: Float? = null
}
