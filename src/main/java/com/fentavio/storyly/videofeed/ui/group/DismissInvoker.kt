package com.fentavio.storyly.videofeed.ui.group

internal class DismissInvoker(private val controller: ReelsGroupView) : () -> Unit {
    override fun invoke() {
        controller.onDismissed()
    }
}
