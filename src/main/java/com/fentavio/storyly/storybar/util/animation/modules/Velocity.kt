/*
 * Holds angle and speed ranges, where a null max makes the min value fixed.
 */
package com.fentavio.storyly.storybar.util.animation.modules

import java.util.Random

internal class Velocity(
    val random: Random
) {
    var minAngle = 0.0
    var maxAngle: Double? = null
    var minSpeed = 0f
    var maxSpeed: Float? = null
}
