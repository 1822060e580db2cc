/*
 * Holds a mutable start time in milliseconds that begins at -1.
 */
package com.fentavio.storyly.videofeed.util.animation;

public final class AnimationTimer {
    public long startTimeMillis = -1L;
}
