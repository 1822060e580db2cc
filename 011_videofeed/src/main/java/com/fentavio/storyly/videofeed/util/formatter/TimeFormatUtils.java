/*
 * Pads a number to two digits with a leading zero, so 7 becomes "07" while 12 and 123 stay
 * unchanged.
 */
package com.fentavio.storyly.videofeed.util.formatter;

public abstract class TimeFormatUtils {
    public static final String toTwoDigits(long value) {
        String text = String.valueOf(value);
        if (text.length() == 1) {
            return "0".concat(text);
        }
        return text;
    }
}
