/*
 * Glide listener that, once an energized group's image is ready, asks the owning view to refresh
 * that group's state. It does nothing on failure.
 */
package com.fentavio.storyly.storybar.ui.list;

import android.graphics.drawable.Drawable;

import com.fentavio.storyly.storybar.ui.model.StoryGroup;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class StoryGroupReadyListener implements RequestListener<Drawable> {

    public final EnergizedStoryGroupView owner;

    public final StoryGroup group;

    public StoryGroupReadyListener(EnergizedStoryGroupView energizedStoryGroupView, StoryGroup storyGroup) {
        this.owner = energizedStoryGroupView;
        this.group = storyGroup;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // The update runs only after the drawable has arrived, so state that depends on the loaded
        // image is applied no earlier than that.
        this.owner.updateGroupState(this.group);
        // False lets Glide still set the drawable on the target.
        return false;
    }
}
