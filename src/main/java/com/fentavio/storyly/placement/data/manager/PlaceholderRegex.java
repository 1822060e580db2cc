package com.fentavio.storyly.placement.data.manager;

import kotlin.text.Regex;

/**
 * Lazy "+?" stops each match at its first closing brace, so nested braces aren't supported.
 */
public final class PlaceholderRegex {
    // Matches "@{...}" placeholders and captures the text between the braces
    public final Regex placeholderPattern = new Regex("@\\{(.+?)\\}");
}
