/*
 * When run, fires the owner's tutorial-start callback, but only if the group list holds more than
 * one item and a callback is set.
 */
package com.fentavio.storyly.videofeed.ui.group;

import kotlin.jvm.functions.Function0;

public final class TutorialStartRunnable implements Runnable {

    public final StorylyGroupRecyclerView owner;

    public TutorialStartRunnable(StorylyGroupRecyclerView recyclerView) {
        this.owner = recyclerView;
    }

    @Override
    public final void run() {
        Function0 function0;

        // The size check runs first, so the callback getter is never reached for lists of zero or
        // one item.
        if (this.owner.getStorylyGroupItems().size() <= 1 || (function0 = this.owner.getOnTutorialStart()) == null) {
            return;
        }
        function0.invoke();
    }
}
