/*
 * Declares an empty model class with no fields or behavior.
 */
package com.fentavio.storyly.swipecard.data.model;

public final class SwipeCardModelShell {}
