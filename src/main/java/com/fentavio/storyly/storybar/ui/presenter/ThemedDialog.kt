/*
 * An abstract Android dialog base that hands a theme resource to Dialog's constructor.
 */
package com.fentavio.storyly.storybar.ui.presenter

import android.app.Dialog
import android.content.Context

abstract class ThemedDialog(context: Context, themeResId: Int) : Dialog(context, themeResId)
