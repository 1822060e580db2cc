/*
 * Polls the holder's player every 200 ms and reports the current position and duration to the
 * holder's playbackState callback. The loop reschedules itself through the holder's lazily created
 * handler and runnable, and it stops once the holder's prepared flag is true.
 */
package com.fentavio.storyly.storybar.ui.list;

import android.os.Handler;

public final class PlaybackPositionPoller implements Runnable {

    public final StoryBarPlayerHolder tracker;

    public PlaybackPositionPoller(StoryBarPlayerHolder storyBarPlayerHolder) {
        this.tracker = storyBarPlayerHolder;
    }

    @Override
    public final void run() {
        StoryBarPlayerHolder storyBarPlayerHolder = this.tracker;
        // Returning here skips the repost below, so setting prepared ends the loop.
        if (storyBarPlayerHolder.prepared) {
            return;
        }
        long currentPosition = storyBarPlayerHolder.exoPlayer.getCurrentPosition();
        Long valueOf = Long.valueOf(this.tracker.exoPlayer.getDuration());
        // -9223372036854775807L marks an unknown duration
        if (!(valueOf.longValue() != -9223372036854775807L)) {
            valueOf = null;
        }
        if (valueOf != null) {
            Long valueOf2 = Long.valueOf(currentPosition);
            // A position of 0 is treated as not yet playing. The callback is skipped, but polling
            // continues.
            if (!(currentPosition != 0)) {
                valueOf2 = null;
            }
            if (valueOf2 != null) {
                StoryBarPlayerHolder storyBarPlayerHolder2 = this.tracker;
                long longValue = valueOf.longValue();
                PlaybackTimeoutAction playbackTimeoutAction = storyBarPlayerHolder2.playbackState;
                if (playbackTimeoutAction != null) {
                    // The callback receives the position first and then the duration; for example,
                    // (1200, 15000) after 1.2 s of a 15 s clip.
                    playbackTimeoutAction.invoke(Long.valueOf(currentPosition), Long.valueOf(longValue));
                }
            }
        }
        ((Handler) this.tracker.lazyHandler.getValue()).postDelayed((Runnable) this.tracker.lazyListener.getValue(), 200L);
    }
}
