/*
 * Polls a tracker's visibility on its main handler and reschedules itself after each run.
 */
package com.fentavio.storyly.coreinternal.ui;

public final class VisibilityState implements Runnable {
    public final VisibilityTracker holder;

    public VisibilityState(VisibilityTracker holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        VisibilityTracker visibilityTracker = this.holder;
        // With no rect check set, the view counts as not visible.
        visibilityTracker.setVisibleToUser(visibilityTracker.getGetRect() != null ? visibilityTracker.getGetRect().invoke() : false);
        // Re-check visibility every two seconds
        this.holder.getMainHandler().postDelayed(this, 2000L);
    }
}
