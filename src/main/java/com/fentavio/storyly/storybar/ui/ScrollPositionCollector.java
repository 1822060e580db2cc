/*
 * Collects a flow of positions and scrolls the story bar widget's list to each one. The widget is
 * held through a weak reference, so a widget that has been collected turns every emission into a
 * no-op.
 */
package com.fentavio.storyly.storybar.ui;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class ScrollPositionCollector implements FlowCollector {

    public final WeakReference widgetReference;

    public ScrollPositionCollector(WeakReference widgetReference) {
        this.widgetReference = widgetReference;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        RecyclerView recyclerView;
        // The emitted value must be a Number. It is truncated with intValue, so 3.7 scrolls to
        // position 3.
        int intValue = ((Number) obj).intValue();
        StoryBarWidget storyBarWidget = (StoryBarWidget) this.widgetReference.get();
        if (storyBarWidget == null) {
            return Unit.INSTANCE;
        }
        // Nothing happens if the widget has no list view yet; scrollToPosition jumps straight to
        // the position without animating.
        if ((recyclerView = StoryBarWidget.listRecyclerViewOf(storyBarWidget)) != null) {
            recyclerView.scrollToPosition(intValue);
        }
        return Unit.INSTANCE;
    }
}
