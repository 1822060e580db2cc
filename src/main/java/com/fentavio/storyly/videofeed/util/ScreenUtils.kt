/*
 * Keeps a global screen-area rectangle that updateScreenRect fills from the window or display
 * metrics. Other code derives sizes from it: the screen height, the largest 16:9 (height to width)
 * rectangle and dp/px conversions. The rectangle is a lateinit global, so updateScreenRect must
 * run before getFixedAspectRect or the height provider read it; otherwise Kotlin throws an
 * uninitialized-property exception. The dp/px helpers use the system resources' density and need
 * no context.
 */
package com.fentavio.storyly.videofeed.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowInsets
import android.view.WindowManager
import android.view.WindowMetrics

internal object ScreenUtils {
    internal val screenRectLazy by lazy(ScreenRectProvider)

    /**
     * Screen area in px, set by [updateScreenRect].
     */
    lateinit var screenRectPx: Rect

    fun updateScreenRect(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Window height without the display cutout on top and the system bars at the bottom
            val windowManager: WindowManager =
                context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val metrics: WindowMetrics = windowManager.currentWindowMetrics
            val windowBounds: Rect = metrics.bounds
            val windowInsets: WindowInsets = metrics.windowInsets
            // Insets are read ignoring visibility, so hidden system bars still count and the height
            // stays the same when bars toggle.
            val insetsNoVisibility = windowInsets
                .getInsetsIgnoringVisibility(
                    WindowInsets.Type.systemBars()
                )
            val insetsCuttout = windowInsets
                .getInsetsIgnoringVisibility(
                    WindowInsets.Type.displayCutout()
                )

            val width: Int = windowBounds.width()
            // Example: bounds height 2400, cutout top 80 and bottom bar 48 give a height of 2272.
            val height: Int = windowBounds.height() - insetsCuttout.top - insetsNoVisibility.bottom
            screenRectPx = Rect(0, 0, width, height)
        } else {
            val displayMetrics: DisplayMetrics = context.resources.displayMetrics
            // On earlier releases, the full display metrics of the context's resources are used, with
            // no inset subtraction.
            screenRectPx = Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels)
        }

    }

    // Largest 16:9 (height to width) rectangle within the screen area
    fun getFixedAspectRect(): Rect {
        val aspectRatio = 16f / 9f
        val availableRect = screenRectPx
        // Example: on 1080x2400 the ratio is 2.22, at least 1.78, so the result is 1080x1920. On
        // 1080x1800 the ratio is 1.67, so the result is 1012x1800, with the width truncated from
        // 1012.5.
        val scaledRectangle = if (availableRect.height().toFloat() / availableRect.width() >= aspectRatio) {
            val width = availableRect.width()
            val height = (width * aspectRatio).toInt()
            Rect(0, 0, width, height)
        } else {
            val height = availableRect.height()
            val width = (height / aspectRatio).toInt()
            Rect(0, 0, width, height)
        }
        return scaledRectangle
    }


    /**
     * Scale factor is densityDpi / 160: at 480 dpi, 10 dp becomes 30 px. pxToDp divides by the same
     * factor.
     */
    fun dpToPx(dp: Int): Float = dp * (Resources.getSystem().displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)

    fun pxToDp(px: Float): Float = px / (Resources.getSystem().displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
}
