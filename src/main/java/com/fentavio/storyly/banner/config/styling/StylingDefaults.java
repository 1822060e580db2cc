/*
 * Holds a shared public array of the integers one through five.
 */
package com.fentavio.storyly.banner.config.styling;

public abstract class StylingDefaults {
    public static final int[] values = {1, 2, 3, 4, 5};
}
