/*
 * Lists the background kinds: color, gradient or image URL.
 */
package com.fentavio.storyly.banner.data;

public enum BackgroundType {
    Color,
    Gradient,
    ImageUrl;
}
