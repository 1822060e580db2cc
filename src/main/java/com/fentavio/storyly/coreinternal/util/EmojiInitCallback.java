/*
 * Logs the result of EmojiCompat initialization through STRLog, as an error with the failure
 * message or as a debug line on success.
 */
package com.fentavio.storyly.coreinternal.util;

import androidx.emoji2.text.EmojiCompat.InitCallback;

import com.fentavio.storyly.core.listener.log.STRLog;

public final class EmojiInitCallback extends InitCallback {
    @Override // androidx.emoji2.text.EmojiCompat.InitCallback
    public final void onFailed(Throwable th) {
        // A null throwable logs the text null.
        STRLog.INSTANCE.error("EmojiCompat initialization failed:" + (th != null ? th.getLocalizedMessage() : null));
    }

    @Override // androidx.emoji2.text.EmojiCompat.InitCallback
    public final void onInitialized() {
        STRLog.INSTANCE.debug("EmojiCompat initialized");
    }
}
