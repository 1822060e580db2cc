/*
 * Forwards every flow emission, whatever its value, to the widget's empty-data handler, and skips
 * it once the weakly held widget has been collected.
 */
package com.fentavio.storyly.videofeed.ui;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class EmptyDataWidgetCollector implements FlowCollector {

    public final WeakReference<STRVideoFeedWidget> reference;

    public EmptyDataWidgetCollector(WeakReference<STRVideoFeedWidget> weakReference) {
        this.reference = weakReference;
    }

    public final Object emit(Object obj, Continuation continuation) {
        STRVideoFeedWidget videoFeedWidget = this.reference.get();
        // A cleared reference means the widget is gone; returning Unit still completes the
        // emission normally.
        if (videoFeedWidget == null) {
            return Unit.INSTANCE;
        }
        videoFeedWidget.onDataEmpty();
        return Unit.INSTANCE;
    }
}
