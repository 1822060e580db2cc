package com.fentavio.storyly.coreinternal.ui

internal class VisibilityTracker {
    private val visibilityProperty = VisibilityObserver(this)
    var isVisibleToUser: Boolean by visibilityProperty

    // Reports whether the tracked view is currently visible on screen
    var getRect: (() -> Boolean)? = null
    // Called with the new value whenever isVisibleToUser changes
    var doSomething: ((Boolean) -> Unit)? = null

    /**
     * The handler and the state are created on first use, not with the tracker.
     */
    val mainHandler by lazy(MainHandlerProvider())

    val visibilityState by lazy {
        VisibilityState(this)
    }

}
