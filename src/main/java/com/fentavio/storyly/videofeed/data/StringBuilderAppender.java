/*
 * Appends a string and a char to a builder, then returns the builder's entire content: builder
 * "X(" with "a=1" and ')' gives "X(a=1)".
 */
package com.fentavio.storyly.videofeed.data;

public abstract class StringBuilderAppender {

    // Appends the string and the char, then returns the builder's whole content
    public static String appendChar(StringBuilder builder, String text, char ch) {
        return builder.append(text).append(ch).toString();
    }
}
