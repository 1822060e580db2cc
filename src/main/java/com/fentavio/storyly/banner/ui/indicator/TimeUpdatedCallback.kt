/*
 * Function object passing each time value on to the indicator's onTimeUpdated.
 */
package com.fentavio.storyly.banner.ui.indicator

internal class TimeUpdatedCallback(
    val indicator: BannerProgressIndicator
) : (Long) -> Unit {
    override fun invoke(time: Long) {
        indicator.onTimeUpdated(time)
    }
}
