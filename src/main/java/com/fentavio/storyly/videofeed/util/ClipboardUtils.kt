/*
 * Puts plain text on the system clipboard, e.g. a story's share URL for "copy link".
 */
package com.fentavio.storyly.videofeed.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

internal object ClipboardUtils {
    fun copyToClipboard(context: Context, label: String, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
    }
}
