/*
 * Holds the mutable position, motion and rotation state of one emoji particle, which
 * ParticleDrawable advances and draws.
 */
package com.fentavio.storyly.videofeed.util.ui.slider

internal class Particle(val mainEmoji: String) {
    // x position
    var x = 0f

    // y position
    var y = 0f

    // Vertical sway offset
    var sway = 0f

    // Size of the particle
    var size = 0f

    // Accumulated upward speed of the particle
    var age = 0f

    var rotation = 0f
}
