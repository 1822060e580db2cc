/*
 * Holds a widget's serialized size settings and derives a width-to-height ratio from them.
 * applyDefaults fills in a fixed base size for banners when a dimension is zero and sets ratio
 * from the base size; applyScreenRatio returns that stored ratio, or, when fillScreen is true,
 * replaces it with the current screen's ratio. A null fillScreen behaves like false in both.
 */
package com.fentavio.storyly.coreinternal.data.widget

import android.content.Context
import android.os.Build
import android.view.WindowManager
import android.view.WindowMetrics
import androidx.annotation.Keep
import com.fentavio.storyly.core.STRWidgetType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
internal data class WidgetSizeData(
    var ratio: Float = 0F,
    @SerialName("base_width")
    var baseWidth: Int = 0,
    @SerialName("base_height")
    var baseHeight: Int = 0,
    @SerialName("fill_screen")
    var fillScreen: Boolean? = null,
) {

    internal fun applyDefaults(type: STRWidgetType) {
        // When fillScreen is true the base size and ratio stay untouched here, since
        // applyScreenRatio supplies the ratio.
        if (fillScreen != true) {
            // Either dimension being zero replaces both for banners; other types keep their
            // values.
            if (baseWidth == 0 || baseHeight == 0) {
                when (type) {
                    STRWidgetType.Banner -> {
                        baseWidth = 560
                        baseHeight = 420
                    }
                    else -> {}
                }
            }
            // Example: Banner gives 560 / 420 = 1.33. Float division, so a zero height left by
            // an unmatched type gives Infinity or NaN, not an exception.
            ratio = baseWidth.toFloat() / baseHeight
        }
    }

    fun applyScreenRatio(context: Context): Float {
        if (fillScreen != true) {
            return ratio
        }
        // Screen size from window metrics on API 30+, display metrics below
        val width: Float
        val height: Float
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val windowMetrics: WindowMetrics = windowManager.currentWindowMetrics
            val bounds = windowMetrics.bounds
            width = bounds.width().toFloat()
            height = bounds.height().toFloat()
        } else {
            @Suppress("DEPRECATION")
            val displayMetrics = context.resources.displayMetrics
            width = displayMetrics.widthPixels.toFloat()
            height = displayMetrics.heightPixels.toFloat()
        }
        // Example: a 1080 by 2400 pixel window gives 0.45.
        ratio = width / height
        return ratio
    }

}
