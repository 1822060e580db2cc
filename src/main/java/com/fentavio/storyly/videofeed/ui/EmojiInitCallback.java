/*
 * Reports the outcome of EmojiCompat initialization to the shared log: a debug line on success, or
 * an error line with the failure message.
 */
package com.fentavio.storyly.videofeed.ui;

import androidx.emoji2.text.EmojiCompat;

import com.fentavio.storyly.core.listener.log.STRLog;

public final class EmojiInitCallback extends EmojiCompat.InitCallback {
    public final void onInitialized() {
        STRLog.INSTANCE.debug("EmojiCompat initialized");
    }

    public final void onFailed(Throwable th) {
        STRLog log = STRLog.INSTANCE;
        StringBuilder append = new StringBuilder().append("EmojiCompat initialization failed:");
        // A null throwable leaves message null, so the logged text ends in "failed:null".
        String message = null;
        if (th != null) {
            message = th.getLocalizedMessage();
        }
        log.error(append.append(message).toString());
    }
}
