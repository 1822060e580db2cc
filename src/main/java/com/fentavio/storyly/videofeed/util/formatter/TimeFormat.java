/*
 * Lists time formats, each carrying a placeholder pattern in braces that names the fields it
 * shows.
 */
package com.fentavio.storyly.videofeed.util.formatter;

public enum TimeFormat {
    DAY("{DD}"),
    HOUR("{HH}"),
    MINUTE("{MM}"),
    SECOND("{SS}"),
    HOUR_MINUTE_SECOND("{HH:MM:SS}"),
    HOUR_MINUTE("{HH:MM}"),
    MINUTE_SECOND("{MM:SS}");

    public final String pattern;

    TimeFormat(String pattern) {
        this.pattern = pattern;
    }
}
