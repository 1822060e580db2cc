/*
 * Holds impression-tracking state: a callback reference, an enabled flag, an insertion-ordered
 * listener set and a coroutine scope.
 */
package com.fentavio.storyly.coreinternal.ui;

import java.util.LinkedHashSet;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlinx.coroutines.CoroutineScope;

public final class ImpressionManager {
    public WidgetImpressionReference callback;
    public final Lazy<CoroutineScope> deferred;
    public boolean enabled;
    public final LinkedHashSet listeners;

    public ImpressionManager() {
        LinkedHashSet linkedHashSet = new LinkedHashSet<>();
        this.listeners = linkedHashSet;
        // The scope is built by DeferredInitializer only on first access.
        this.deferred = LazyKt.lazy(DeferredInitializer.INSTANCE);
    }
}
