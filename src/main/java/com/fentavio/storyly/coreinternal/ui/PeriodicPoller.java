/*
 * Polls the controller's page listener for a visibility flag, stores it on the controller, and
 * reposts itself on the controller's main handler, so one start keeps the poll going.
 */
package com.fentavio.storyly.coreinternal.ui;

import android.os.Handler;


public final class PeriodicPoller implements Runnable {
    public final StoryVisibilityController target;

    public PeriodicPoller(StoryVisibilityController target) {
        this.target = target;
    }

    // Refreshes the visibility state from the provider, then reschedules itself every 2 seconds.
    @Override
    public final void run() {
        StoryVisibilityController controller = this.target;
        boolean booleanValue;
        kotlin.jvm.functions.Function0<Boolean> pageListener = controller.getPageListener();
        if (pageListener != null) {
            // A null result from the listener would throw NullPointerException when unboxed.
            booleanValue = (Boolean) pageListener.invoke();
        } else {
            // With no listener set, the content counts as not visible to the user.
            booleanValue = false;
        }
        controller.setVisibleToUser(booleanValue);
        // The delay counts from this post, after the state update, so runs are spaced slightly
        // more than two seconds apart.
        target.getMainHandler().postDelayed(this, 2000L);
    }
}
