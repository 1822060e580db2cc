/*
 * Collects Integer emissions from a Kotlin flow for a BannerWidget that it holds only through a
 * weak reference. Each emission completes at once by returning Unit.INSTANCE, whether or not the
 * widget is still alive.
 */
package com.fentavio.storyly.banner.ui;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class WeakRefIntCollector implements FlowCollector<Integer> {

  public final WeakReference<BannerWidget> widgetRef;

  public WeakRefIntCollector(WeakReference<BannerWidget> widgetRef) {
    this.widgetRef = widgetRef;
  }

  public final Object emit(Integer value, Continuation<? super Unit> continuation) {
    // Unboxing throws a NullPointerException if a null Integer is emitted.
    value.intValue();
    // Returns null once the widget has been garbage collected. The collector never keeps the
    // widget alive itself.
    BannerWidget widget = (BannerWidget)this.widgetRef.get();
    if (widget == null) {
      return Unit.INSTANCE;
    } else {
      return Unit.INSTANCE;
    }
  }
}
