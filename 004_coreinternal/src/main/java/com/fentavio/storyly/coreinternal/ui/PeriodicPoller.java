package com.fentavio.storyly.coreinternal.ui;

import android.os.Handler;

import kotlin.properties.ObservableProperty;

/**
 * Posts itself again after every run, so polling continues until this instance is removed from the
 * handler.
 */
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
        VisibilityRectProvider pageListener = controller.pageListener;
        if (pageListener != null) {
            // A present listener's result is cast to Boolean, so a non-Boolean result throws
            // ClassCastException and a null result throws NullPointerException on unboxing.
            booleanValue = (Boolean) pageListener.invoke();
        } else {
            // With no listener the state is forced to false rather than left at its last value.
            booleanValue = false;
        }
        ((ObservableProperty) controller.visibilityDelegate).setValue(controller, StoryVisibilityController.delegatedProperties[0], booleanValue);
        ((Handler) target.mainHandler.getValue()).postDelayed(this, 2000L);
    }
}
