/*
 * Collects Unit emissions from a flow that signals empty data and forwards each one to onDataEmpty
 * on a BannerWidget held weakly. Once the widget has been collected, the emission is dropped
 * without error.
 */
package com.fentavio.storyly.banner.ui;

import com.fentavio.storyly.coreinternal.ui.STRWidget;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class WeakWidgetEmptyCollector implements FlowCollector<Unit> {

  public final WeakReference<BannerWidget> widgetRef;

  public WeakWidgetEmptyCollector(WeakReference<BannerWidget> widgetRef) {
    this.widgetRef = widgetRef;
  }

  public final Object emit(Unit value, Continuation<? super Unit> continuation) {
    STRWidget widget = (BannerWidget)this.widgetRef.get();
    // A cleared reference means the view is gone, so there is nothing to notify.
    if (widget == null) {
      return Unit.INSTANCE;
    } else {
      widget.onDataEmpty();
      return Unit.INSTANCE;
    }
  }
}
