/*
 * Abstract base for dialogs that passes its context and theme resource to Dialog.
 */
package com.fentavio.storyly.videofeed.ui.core

import android.app.Dialog
import android.content.Context

internal abstract class ThemedDialog(context: Context, themeResId: Int) : Dialog(context, themeResId)
