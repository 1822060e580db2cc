/*
 * Turns each emission into a call to onDataEmpty on a weakly held VideoFeedWidget, and does
 * nothing once that widget has been collected.
 */
package com.fentavio.storyly.videofeed.ui;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class EmptyDataCollector implements FlowCollector {

    public final WeakReference<VideoFeedWidget> reference;

    public EmptyDataCollector(WeakReference<VideoFeedWidget> weakReference) {
        this.reference = weakReference;
    }

    public final Object emit(Object obj, Continuation continuation) {
        VideoFeedWidget videoFeedWidget = this.reference.get();
        if (videoFeedWidget == null) {
            return Unit.INSTANCE;
        }
        // The emitted object is ignored, because only the event itself matters here.
        videoFeedWidget.onDataEmpty();
        return Unit.INSTANCE;
    }
}
