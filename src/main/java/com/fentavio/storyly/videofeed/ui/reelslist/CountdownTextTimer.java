/*
 * Android countdown timer that rewrites a badge's text once per second until the given duration
 * ends, then once more at the finish. Nothing runs until start() is called.
 */
package com.fentavio.storyly.videofeed.ui.reelslist;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.fentavio.storyly.videofeed.util.formatter.CountdownFormatter;

public final class CountdownTextTimer extends CountDownTimer {
    public final BadgeView view;

    @Override
    public final void onFinish() {
        TextView badgeTextViewOf = this.view.badgeTextViewOf();
        CountdownFormatter countdownFormatter = this.view.timeFormatter;
        String text;
        if (countdownFormatter == null || (text = countdownFormatter.format()) == null) {
            text = "";
        }
        badgeTextViewOf.setText(text);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        TextView badgeTextViewOf = this.view.badgeTextViewOf();
        CountdownFormatter countdownFormatter = this.view.timeFormatter;
        String text;
        // The remaining-time argument is ignored; the text comes from the badge's own formatter. A
        // null formatter or a null result clears the text.
        if (countdownFormatter == null || (text = countdownFormatter.format()) == null) {
            text = "";
        }
        badgeTextViewOf.setText(text);
    }

    public CountdownTextTimer(BadgeView badgeView, long durationMs) {
        // durationMs is the total duration in milliseconds and 1000 is the tick interval. For
        // example, durationMs = 5000 gives about five ticks and then onFinish.
        super(durationMs, 1000L);
        this.view = badgeView;
    }
}
