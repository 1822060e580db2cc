/*
 * Holds a story view's visibility state: setting isVisibleToUser notifies visibilityListener
 * through VisibilityProperty, while the handler and poller are built only on first access.
 */
package com.fentavio.storyly.coreinternal.ui

class StoryVisibilityController {
    private val visibilityDelegate = VisibilityProperty(this)
    /**
     * The handler is built by MainHandlerProvider once and then reused.
     */
    val mainHandler by lazy(MainHandlerProvider.instance)
    val pageProvider by lazy{
        PeriodicPoller(this)
    }
    var pageListener: VisibilityRectProvider? = null

    var isVisibleToUser: Boolean by visibilityDelegate
    var visibilityListener: VisibilityChangeLambda? = null
}
