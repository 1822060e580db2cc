/*
 * A callback object that starts the group view's delayed loading indicator each time it is
 * invoked.
 */
package com.fentavio.storyly.videofeed.ui.group

internal class LoadingViewAction(private val groupView: ReelsGroupView) : () -> Unit {
    override fun invoke() {
        groupView.loadingView.showLoadingDelayed()
    }
}
