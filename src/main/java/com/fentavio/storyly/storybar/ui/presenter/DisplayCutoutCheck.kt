/*
 * Reports whether the window of the given context has a display cutout.
 */
package com.fentavio.storyly.storybar.ui.presenter

import android.app.Activity
import android.content.Context
import android.os.Build

class DisplayCutoutCheck(val context: Context) : () -> Boolean {
    override fun invoke(): Boolean {
        // Display cutouts exist only from API 28, so older devices give false, as do a
        // non-Activity context and null window insets.
        return if (Build.VERSION.SDK_INT >= 28) {
            (context as? Activity)?.window?.decorView?.rootWindowInsets?.displayCutout != null
        } else {
            false
        }
    }
}
