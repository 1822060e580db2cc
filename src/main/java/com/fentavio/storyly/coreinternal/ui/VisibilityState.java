package com.fentavio.storyly.coreinternal.ui;

import android.os.Handler;

import kotlin.properties.ObservableProperty;

public final class VisibilityState implements Runnable {
    public final VisibilityTracker holder;

    public VisibilityState(VisibilityTracker holder) {
        this.holder = holder;
    }

    /**
     * Reposts itself on the main handler, so it loops until removed from that handler.
     */
    @Override
    public final void run() {
        // Without a rect provider, visibility is set to false.
        VisibilityTracker visibilityTracker = this.holder;
        ((ObservableProperty) visibilityTracker.visibilityProperty).setValue(visibilityTracker, VisibilityTracker.properties[0], visibilityTracker.rectProvider != null ? (Boolean) visibilityTracker.rectProvider.invoke() : false);
        // Re-check visibility every two seconds
        ((Handler) this.holder.mainHandler.getValue()).postDelayed(this, 2000L);
    }
}
