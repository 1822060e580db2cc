/*
 * Declares callbacks for touch-down and touch-up events, each returning a boolean.
 */
package com.fentavio.storyly.videofeed.util.ui;

import android.view.MotionEvent;

public interface TouchListener {
    boolean onTouchDown(MotionEvent event);

    boolean onTouchUp(MotionEvent event);
}
