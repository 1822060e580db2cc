/*
 * The two list styles. The ListStyle mapping tables rely on Energized having ordinal 1.
 */
package com.fentavio.storyly.storybar.ui.list;

public enum ListStyle {
    Classic,
    Energized
}
