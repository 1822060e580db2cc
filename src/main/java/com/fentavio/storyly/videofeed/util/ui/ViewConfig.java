/*
 * Holds global mutable view settings in static fields that start at zero and false.
 */
package com.fentavio.storyly.videofeed.util.ui;

public abstract class ViewConfig {
    public static int defaultSpacing;
    public static float defaultScale;
    public static boolean enabled;
}
