/*
 * A countdown that refreshes a badge's text view once a second, and once more when it ends. The
 * text comes from the badge's timeFormatter, so what is shown depends on that formatter's own
 * state rather than on the remaining time passed to onTick.
 */
package com.fentavio.storyly.storybar.ui.list;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.fentavio.storyly.storybar.util.formatter.CountdownFormatter;

/**
 * Refreshes the badge text every second until the countdown ends.
 */
public final class TextCountDownTimer extends CountDownTimer {

    public final StoryGroupBadgeView badgeView;

    public TextCountDownTimer(StoryGroupBadgeView badgeView, long millisInFuture) {
        // The 1000 ms interval means a 5000 ms countdown ticks roughly five times before onFinish.
        super(millisInFuture, 1000L);
        this.badgeView = badgeView;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        TextView textView = StoryGroupBadgeView.textViewOf(this.badgeView);
        CountdownFormatter formatter = this.badgeView.timeFormatter;
        // If the formatter is missing or returns null, the text is set to an empty string instead.
        String text = formatter == null ? null : formatter.format();
        textView.setText(text == null ? "" : text);
    }

    @Override
    public final void onFinish() {
        // Repeats the refresh so the badge shows the formatter's final text once time runs out.
        TextView textView = StoryGroupBadgeView.textViewOf(this.badgeView);
        CountdownFormatter formatter = this.badgeView.timeFormatter;
        String text = formatter == null ? null : formatter.format();
        textView.setText(text == null ? "" : text);
    }
}
