@file:JvmName("EmojiCompatKt")

package com.fentavio.storyly.coreinternal.util

import android.content.Context
import androidx.annotation.Keep
import androidx.core.provider.FontRequest
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.FontRequestEmojiCompatConfig
import com.fentavio.storyly.coreinternal.R
/**
 * Sets up EmojiCompat with the downloadable "Noto Color Emoji Compat" font, only when nothing (an
 * earlier call, the host app or androidx.startup) has configured EmojiCompat already. The
 * outcome is only logged, through EmojiInitCallback.
 */
@Keep
internal fun setupEmojiCompat(context: Context) {
    try {
        // EmojiCompat.get throws IllegalStateException when EmojiCompat has not been configured.
        EmojiCompat.get()
        return
    } catch (exception: IllegalStateException) {
        // Not configured yet: set it up below.
    }
    val fontRequest = FontRequest(
        "com.google.android.gms.fonts",
        "com.google.android.gms",
        "Noto Color Emoji Compat",
        R.array.com_google_android_gms_fonts_certs
    )
    val config = FontRequestEmojiCompatConfig(context.applicationContext ?: context, fontRequest)
        .setReplaceAll(true)
        .registerInitCallback(EmojiInitCallback())
    EmojiCompat.init(config)
}
