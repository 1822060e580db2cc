/*
 * Declares a swipe card rule manager that takes all its behavior from STRWidgetRuleManager.
 */
package com.fentavio.storyly.swipecard.ui;

import com.fentavio.storyly.coreinternal.ui.STRWidgetRuleManager;

public final class SwipeCardRuleManager extends STRWidgetRuleManager {}
