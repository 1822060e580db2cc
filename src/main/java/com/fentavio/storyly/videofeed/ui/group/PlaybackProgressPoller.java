/*
 * Polls the player every 200 ms until the holder is ready. On each pass it hands the current
 * position and the known duration to the current item's completion handler, then re-posts the
 * controller runnable on the main handler.
 */
package com.fentavio.storyly.videofeed.ui.group;

import android.os.Handler;

public final class PlaybackProgressPoller implements Runnable {

    public final PlayerHolder host;

    public PlaybackProgressPoller(PlayerHolder playerHolder) {
        this.host = playerHolder;
    }

    @Override
    public final void run() {
        PlayerHolder playerHolder = this.host;
        if (playerHolder.isReady) {
            // Returning here skips the re-post at the end, so the polling loop stops for good once
            // isReady is set.
            return;
        }
        long currentPosition = playerHolder.exoPlayer.getCurrentPosition();
        long duration = this.host.exoPlayer.getDuration();
        Long duration2 = duration;
        // -9223372036854775807L marks an unset duration
        if (duration == -9223372036854775807L) {
            duration2 = null;
        }
        if (duration2 != null) {
            // A position of 0 is treated like an unknown duration, so nothing is reported before
            // playback has moved.
            if (currentPosition == 0L) {
                duration2 = null;
            }
            if (duration2 != null) {
                long knownDuration = duration2.longValue();
                PlaybackCompletionHandler progressListener = this.host.currentItem;
                if (progressListener != null) {
                    progressListener.invoke(Long.valueOf(currentPosition), Long.valueOf(knownDuration));
                }
            }
        }
        ((Handler) this.host.mainHandler.getValue()).postDelayed((Runnable) this.host.controller.getValue(), 200L);
    }
}
