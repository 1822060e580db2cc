package com.fentavio.storyly.core.config.placement

import android.view.View
import androidx.annotation.Keep

/**
 * [layoutDirection] is the matching View layout direction value.
 */
@Keep
enum class STRLayoutDirection(val layoutDirection: Int) {
    LTR(View.LAYOUT_DIRECTION_LTR),
    RTL(View.LAYOUT_DIRECTION_RTL)
}
