/*
 * Declares an empty interface with no methods of its own.
 */
package com.fentavio.storyly.videofeed.util.animation.listeners;

public interface AnimationListener {
}
