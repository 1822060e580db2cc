/*
 * Observable delegate for a progress indicator's style. When a different style is assigned, it
 * swaps the indicator's progress drawable for the dot, dash or progress-bar resource chosen by
 * progressType, with any other type falling back to the bar, and then calls applyTint on the
 * indicator. Reassigning an equal style changes nothing.
 */
package com.fentavio.storyly.banner.ui.indicator

import androidx.appcompat.content.res.AppCompatResources
import com.fentavio.storyly.banner.R
import com.fentavio.storyly.banner.data.BannerStyleData
import com.fentavio.storyly.banner.data.ProgressIndicatorType
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class ProgressBarStyleObserver(
    initialValue: BannerStyleData,
    val indicator: BannerProgressIndicator
) : ObservableProperty<BannerStyleData>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: BannerStyleData, newValue: BannerStyleData) {
        if (oldValue != newValue) {
            indicator.progressDrawable = AppCompatResources.getDrawable(
                indicator.context, when(indicator.style.progressType) {
                    ProgressIndicatorType.Dots -> R.drawable.st_banner_dot
                    ProgressIndicatorType.Dash -> R.drawable.st_banner_dash
                    else -> R.drawable.st_banner_progress_bar
                }
            )
            indicator.applyTint()
            indicator.style.autoPlaySeconds
        }
    }
}
