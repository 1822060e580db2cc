/*
 * Runs the block only when the controller is a banner controller; otherwise the call does nothing.
 */
@file:JvmName("STRBannerControllerKt")

package com.fentavio.storyly.banner.ui

import com.fentavio.storyly.core.ui.STRWidgetController

public fun STRWidgetController.banner(f: STRBannerController.() -> Unit) {
    if (this is STRBannerController) f(this)
}
