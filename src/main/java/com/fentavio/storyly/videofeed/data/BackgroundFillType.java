/*
 * Names three background fill kinds, with no wire strings or serializer attached.
 */
package com.fentavio.storyly.videofeed.data;

public enum BackgroundFillType {
    Color, Gradient, ImageUrl;

    BackgroundFillType() {
    }
}
