/*
 * Holds a duration split into day, hour, minute and second counts and renders it as a clock
 * string. TimeFormatUtils.toTwoDigits pads the clock parts to two digits.
 */
package com.fentavio.storyly.videofeed.util.formatter;

public final class DateTimeField {
    public final long day;
    public final long hour;
    public final long minute;
    public final long second;

    public DateTimeField(long day, long hour, long minute, long second) {
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public final String format() {
        // Days appear only when positive, followed by a slash. Zero or negative days leave no
        // prefix.
        String dayPrefix = day > 0L ? day + "/" : "";
        // For day 2, hour 5, minute 7 and second 30 this yields "2/05:07:30". Values of 100 or
        // more are not cut to two digits.
        return dayPrefix + TimeFormatUtils.toTwoDigits(hour) + ':' + TimeFormatUtils.toTwoDigits(minute) + ':'
                + TimeFormatUtils.toTwoDigits(second);
    }

    @Override
    public final String toString() {
        return new StringBuilder("DateTimeField(day=").append(day).append(", hour=").append(hour).append(", minute=")
                .append(minute).append(", second=").append(second).append(')').toString();
    }

    @Override
    public final int hashCode() {
        int result = Long.hashCode(day);
        result = result * 31 + Long.hashCode(hour);
        result = result * 31 + Long.hashCode(minute);
        return result * 31 + Long.hashCode(second);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DateTimeField)) {
            return false;
        }
        DateTimeField field = (DateTimeField) other;
        return day == field.day && hour == field.hour && minute == field.minute && second == field.second;
    }
}
