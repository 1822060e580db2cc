package com.fentavio.storyly.core.ui

import androidx.annotation.Keep

/**
 * The widget handed to the listeners; each widget part adds its own controller interface.
 */
@Keep
interface STRWidgetController
