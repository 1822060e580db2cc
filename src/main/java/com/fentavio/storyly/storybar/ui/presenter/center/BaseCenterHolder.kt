/*
 * A base for the center overlays, keeping the root ViewGroup that each holder wraps.
 */
package com.fentavio.storyly.storybar.ui.presenter.center

import android.view.ViewGroup

abstract class BaseCenterHolder(
    val layout: ViewGroup
)
