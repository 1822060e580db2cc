/*
 * Flow collector that tells a CanvasWidget its data is empty each time a Unit is emitted, while
 * holding the widget only weakly.
 */
package com.fentavio.storyly.canvas.ui;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class WidgetEmptyCollector implements FlowCollector<Unit> {

    /**
     * Held weakly so the collector does not keep the widget alive; once the widget is collected,
     * emissions are ignored.
     */
    public final WeakReference<CanvasWidget> widgetReference;

    public WidgetEmptyCollector(WeakReference<CanvasWidget> weakReference) {
        this.widgetReference = weakReference;
    }

    @Override
    public final Object emit(Unit unit, Continuation continuation) {
        CanvasWidget canvasWidget = this.widgetReference.get();
        if (canvasWidget != null) {
            canvasWidget.onDataEmpty();
        }
        // Returns at once without suspending.
        return Unit.INSTANCE;
    }
}
