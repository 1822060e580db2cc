/*
 * Puts a 400 ms pause between the cycles of a repeating ObjectAnimator. On each repeat it pauses
 * the animator and posts a ResumeAnimatorTask that resumes it. Other events are ignored.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class PauseOnRepeatListener implements Animator.AnimatorListener {

    @NonNull public final ObjectAnimator animator;

    public PauseOnRepeatListener(@NonNull ObjectAnimator animator) {
        this.animator = animator;
    }


    @Override
    public final void onAnimationStart(@Nullable Animator animation) {}

    @Override
    public final void onAnimationEnd(@Nullable Animator animation) {}

    @Override
    public final void onAnimationCancel(@Nullable Animator animation) {}

    @Override
    public final void onAnimationRepeat(@Nullable Animator animation) {
        animator.pause();
        // A new Handler on the main looper is created for each repeat, so the resume always runs
        // on the main thread, whichever thread reported the repeat.
        new Handler(Looper.getMainLooper()).postDelayed(
                new ResumeAnimatorTask(animator),
                400L
        );
    }
}
