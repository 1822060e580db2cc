/*
 * Collects a flow's values and, for each one, tells the swipe card widget that its data is empty.
 * It holds the widget only weakly, so it does not keep it alive.
 */
package com.fentavio.storyly.swipecard.ui;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class WidgetDataEmptyCollector implements FlowCollector {
    /**
     * Weak, so a collected widget turns each later emission into a no-op.
     */
    public final WeakReference widgetReference;

    public WidgetDataEmptyCollector(WeakReference reference) {
        this.widgetReference = reference;
    }

    /**
     * The emitted value is ignored; only the emission itself triggers onDataEmpty.
     */
    public final Object emit(Object value, Continuation continuation) {
        SwipeCardWidget widget = (SwipeCardWidget) this.widgetReference.get();
        // Once the widget is gone, it returns without effect instead of failing.
        if (widget == null) {
            return Unit.INSTANCE;
        }
        widget.onDataEmpty();
        return Unit.INSTANCE;
    }
}
