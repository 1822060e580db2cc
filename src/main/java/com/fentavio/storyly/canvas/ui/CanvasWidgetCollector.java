/*
 * Flow collector that tells a weakly held CanvasWidget its data is empty on each emission and
 * ignores the emitted value.
 */
package com.fentavio.storyly.canvas.ui;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class CanvasWidgetCollector implements FlowCollector {
    public final WeakReference widgetRef;

    public CanvasWidgetCollector(WeakReference reference) {
        this.widgetRef = reference;
    }

    @Override
    public Object emit(Object it, Continuation continuation) {
        CanvasWidget widget = (CanvasWidget) this.widgetRef.get();
        // If the widget has been garbage-collected, the emission is dropped; the weak reference
        // stops this collector from keeping it alive.
        if (widget == null) {
            return Unit.INSTANCE;
        }
        widget.onDataEmpty();
        return Unit.INSTANCE;
    }
}
