/*
 * Collects a flow and, on every emission, calls onDataEmpty on the story bar widget it holds
 * weakly. The emitted value itself is ignored. emit never suspends and always returns
 * Unit.INSTANCE.
 */
package com.fentavio.storyly.storybar.ui;

import com.fentavio.storyly.coreinternal.ui.STRWidget;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class DataEmptyCollector implements FlowCollector {

    public final WeakReference widgetReference;

    public DataEmptyCollector(WeakReference widgetReference) {
        this.widgetReference = widgetReference;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // The weak reference means this collector does not keep the widget alive; once the widget
        // is collected, emissions do nothing.
        STRWidget sTRWidget = (StoryBarWidget) this.widgetReference.get();
        if (sTRWidget == null) {
            return Unit.INSTANCE;
        }
        sTRWidget.onDataEmpty();
        return Unit.INSTANCE;
    }
}
