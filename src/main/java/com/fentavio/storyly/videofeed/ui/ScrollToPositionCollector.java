/*
 * Collects integer positions from a flow and scrolls the widget's reels list to each one. The
 * widget is held only weakly, so a collector that outlives the widget does nothing rather than
 * keeping it alive.
 */
package com.fentavio.storyly.videofeed.ui;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class ScrollToPositionCollector implements FlowCollector {

    public final WeakReference<STRVideoFeedWidget> reference;

    public ScrollToPositionCollector(WeakReference<STRVideoFeedWidget> weakReference) {
        this.reference = weakReference;
    }

    public final Object emit(Object obj, Continuation continuation) {
        // The emitted value is read as a Number, so any numeric type works; a non-numeric value
        // fails this cast.
        int intValue = ((Number) obj).intValue();
        STRVideoFeedWidget videoFeedWidget = this.reference.get();
        if (videoFeedWidget == null) {
            return Unit.INSTANCE;
        }
        RecyclerView recyclerView = STRVideoFeedWidget.getReelsListRecyclerViewStatic(videoFeedWidget);
        if (recyclerView != null) {
            recyclerView.scrollToPosition(intValue);
        }
        return Unit.INSTANCE;
    }
}
