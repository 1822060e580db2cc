/*
 * Holds the spawn coordinates for new particles, both starting at zero.
 */
package com.fentavio.storyly.storybar.util.animation.modules

import java.util.Random

internal class SpawnLocation(
    random: Random
) {
    var spawnWidth = 0f
    var spawnHeight = 0f
}
