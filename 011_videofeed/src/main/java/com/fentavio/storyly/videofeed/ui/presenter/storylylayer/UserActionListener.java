/*
 * Contract for dispatching a user action on a StorylyLayerItem by a type string, and for exposing
 * a three-argument click callback.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer;

import androidx.annotation.NonNull;

import com.fentavio.storyly.videofeed.data.StorylyLayerItem;

import kotlin.jvm.functions.Function3;

public interface UserActionListener {

    public abstract void dispatchUserAction(@NonNull StorylyLayerItem storylyLayerItem, @NonNull String userActionType);
    @NonNull Function3 getOnUserActionClicked();
}
