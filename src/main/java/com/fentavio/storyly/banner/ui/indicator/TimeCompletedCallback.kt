/*
 * Function object that forwards each call to the indicator's onTimeCompleted.
 */
package com.fentavio.storyly.banner.ui.indicator

internal class TimeCompletedCallback(
    val indicator: BannerProgressIndicator
) : () -> Unit {
    override fun invoke() {
        indicator.onTimeCompleted()
    }
}
